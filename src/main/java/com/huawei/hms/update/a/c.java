/*
 * The download record: the url, how many bytes of the file are written and the file's name, so
 * that a later download of the same file goes on from there.
 */
package com.huawei.hms.update.a;

class c
{

	  private String url;
	  private int size;
	  private String fileName;

	  int b()
	  {
	    return this.size;
	  }

	  void a(String url, int size, String fileName)
	  {
	    this.url = url;
	    this.size = size;
	    this.fileName = fileName;
	  }
	}
