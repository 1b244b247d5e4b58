/*
 * The download record: the url, how many bytes of the file are written and the file's name, so
 * that a later download of the same file goes on from there.
 */
package com.huawei.hms.update.a;

class c
{

	  private String a;
	  private int b;
	  private String c;

	  int b()
	  {
	    return this.b;
	  }

	  void a(String url, int size, String fileName)
	  {
	    this.a = url;
	    this.b = size;
	    this.c = fileName;
	  }
	}
