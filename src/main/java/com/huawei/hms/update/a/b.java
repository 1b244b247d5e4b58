/*
 * Output stream into a file from a byte offset on, so that a download that stopped goes on where
 * it stopped; the bytes before the offset stay as they are.
 */
package com.huawei.hms.update.a;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

class b extends OutputStream
{

	  private final RandomAccessFile a;

	  b(File file, int offset)
	    throws IOException
	  {
	    this.a = new RandomAccessFile(file, "rw");
	    this.a.seek(offset);
	  }

	  @Override
	  public void write(int data)
	    throws IOException
	  {
	    this.a.write(data);
	  }

	  @Override
	  public void write(byte[] data, int offset, int count)
	    throws IOException
	  {
	    this.a.write(data, offset, count);
	  }

	  @Override
	  public void close()
	    throws IOException
	  {
	    this.a.close();
	  }
	}
