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

	  private final RandomAccessFile file;

	  b(File file, int offset)
	    throws IOException
	  {
	    this.file = new RandomAccessFile(file, "rw");
	    this.file.seek(offset);
	  }

	  @Override
	  public void write(int data)
	    throws IOException
	  {
	    this.file.write(data);
	  }

	  @Override
	  public void write(byte[] data, int offset, int count)
	    throws IOException
	  {
	    this.file.write(data, offset, count);
	  }

	  @Override
	  public void close()
	    throws IOException
	  {
	    this.file.close();
	  }
	}
