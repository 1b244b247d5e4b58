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

	  private long lastReportTime;
	  final int totalLength;
	  final String fileName;
	  final h task;
	  private int written;

	  i(h task, File file, int bytesWritten, int totalLength, String fileName)
	    throws IOException
	  {
	    super(file, bytesWritten);
	    this.lastReportTime = 0L;
	    this.task = task;
	    this.totalLength = totalLength;
	    this.fileName = fileName;
	    // The running count starts from task.record.b(), not from bytesWritten.
	    this.written = task.record.b();
	  }

	  @Override
	  public void write(byte[] data, int offset, int count)
	    throws IOException
	  {
	    super.write(data, offset, count);

	    this.written += count;

	    // Past this fixed limit the data is still written, but progress reporting stops.
	    if (this.written > 209715200)
	    {
	      return;
	    }
	    long now = System.currentTimeMillis();

	    // report progress at most once per second, and once more on completion
	    if (Math.abs(now - this.lastReportTime) > 1000L) {
	      this.lastReportTime = now;
	      report(this.written);
	    }

	    // If the one-second report already fired on the final chunk, completion is reported a
	    // second time.
	    if (this.written == this.totalLength)
	      report(this.written);
	  }

	  private void report(int size)
	  {
	    this.task.record.a(this.task.b(), size, this.fileName);
	    this.task.a(2100, size, this.totalLength);
	  }
	}
