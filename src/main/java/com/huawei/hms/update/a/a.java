/*
 * The callback of an update-download task: it gets each status with the bytes written so far and
 * the file's total length.
 */
package com.huawei.hms.update.a;

interface a
{

	  void a(int status, int size, int total);
	}
