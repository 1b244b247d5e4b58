/*
 * The update-download task. It downloads its url into a file from the byte count that its record
 * holds on, with an HTTP Range request, writes through i, which keeps the record and reports the
 * progress, and hands each status on to its callback.
 */
package com.huawei.hms.update.a;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class h
{

	  final c record;
	  private final String url;
	  private final a callback;

	  h(String url, c record, a callback)
	  {
	    this.url = url;
	    this.record = record;
	    this.callback = callback;
	  }

	  String b()
	  {
	    return this.url;
	  }

	  void a(int status, int size, int total)
	  {
	    this.callback.a(status, size, total);
	  }

	  void a(File file)
	    throws IOException
	  {
	    int written = this.record.b();
	    HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
	    connection.setRequestProperty("Range", "bytes=" + written + "-");
	    try (InputStream in = connection.getInputStream();
	        i out = new i(this, file, written, written + connection.getContentLength(), file.getName()))
	    {
	      byte[] buffer = new byte[8192];
	      for (int count; (count = in.read(buffer)) != -1;)
	      {
	        out.write(buffer, 0, count);
	      }
	    }
	    finally
	    {
	      connection.disconnect();
	    }
	  }
	}
