/*
 * Counts the bytes written through write and reports progress to the owning task. Reports are
 * throttled to at most one per second, plus one when the running count equals the total length
 * given to the constructor.
 */
package com.huawei.hms.update.a;

import java.io.File;
import java.io.IOException;

class i extends b
{

	  private long d;
	  final int a;
	  final String b;
	  final h c;
	  private int e;

	  i(h task, File file, int bytesWritten, int totalLength, String fileName)
	    throws IOException
	  {
	    super(file, bytesWritten);
	    this.d = 0L;
	    this.c = task;
	    this.a = totalLength;
	    this.b = fileName;
	    // The running count starts from task.e_3.b(), not from bytesWritten.
	    this.e = task.e_3.b();
	  }

	  @Override
	  public void write(byte[] data, int offset, int count)
	    throws IOException
	  {
	    super.write(data, offset, count);

	    this.e += count;

	    // Past this fixed limit the data is still written, but progress reporting stops.
	    if (this.e > 209715200)
	    {
	      return;
	    }
	    long l = System.currentTimeMillis();

	    // report progress at most once per second, and once more on completion
	    if (Math.abs(l - this.d) > 1000L) {
	      this.d = l;
	      a(this.e);
	    }

	    // If the one-second report already fired on the final chunk, completion is reported a
	    // second time.
	    if (this.e == this.a)
	      a(this.e);
	  }

	  private void a(int size)
	  {
	    this.c.e_3.a(this.c.b(), size, this.b);
	    this.c.a(2100, size, this.a);
	  }
	}
