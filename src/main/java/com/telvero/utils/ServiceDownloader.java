/*
 * Downloads the body at a URL into a file stream the caller supplies, and tells an optional
 * listener when it is done. DownloadFromUrl checks its arguments, copies the response in
 * 1024-character chunks, writes it out as UTF-8 and logs the elapsed time. It then calls the
 * listener set through setOnDownloadCompletedListener. Argument and I/O failures reach the caller
 * as BitDownloadException.
 */
package com.telvero.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

public class ServiceDownloader {

	private static String myTag = "BITLOCKER";

	static public String fileNewAppVersion = "BitLockerVersion.json";
	static public String fileAdConfig = "BitAds.json";
	static public String fileAppExchange = "BitAppExchange.json";
	static public String fileMainProduct = "BitMainProduct.json";
	OnDownloadCompletedListener mOnDownloadCompletedListener;

	public void setOnDownloadCompletedListener(OnDownloadCompletedListener mOnDownloadCompletedListener) {
		this.mOnDownloadCompletedListener = mOnDownloadCompletedListener;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing ServiceDownloader;
	 * DownloadFromUrl supplies its own.
	 */
	public class BitDownloadException extends Exception {
		public BitDownloadException() {
		}

		public BitDownloadException(Throwable cause) {
			super(cause);
		}

		public BitDownloadException(String message) {
			super(message);
		}

		public BitDownloadException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * Returns true or throws, never false. The three argument checks throw inside the try, but
	 * they are not IOExceptions, so they reach the caller unwrapped with their own messages.
	 */
	public boolean DownloadFromUrl(String job, String address, FileOutputStream fos) throws BitDownloadException {
		try {
			if(job==null || job.length()==0)
				throw new BitDownloadException("Job invalid");
			if(address==null ||  address.length()==0)
				throw new BitDownloadException("URL invalid");
			
			if(fos==null)
				throw new BitDownloadException("File output invalid");
			URL url = new URL(address);
			long startTime = System.currentTimeMillis();

			URLConnection urlConnection = url.openConnection();
			urlConnection.addRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// No charset is given here, so response bytes are decoded with the platform default
			// charset and then re-encoded as UTF-8 by the writer below.
			InputStreamReader is = new InputStreamReader(urlConnection.getInputStream());
			OutputStreamWriter writer = new OutputStreamWriter(fos, "utf-8");

			try {
				char buffer[] = new char[1024];
				int readSize = 0;
				while ((readSize = is.read(buffer)) > 0) {
					writer.write(buffer, 0, readSize);
				}
				writer.flush();

				LoggerFactory.d(myTag, job + " download ready in " + (System.currentTimeMillis() - startTime) + " milisec");
				// The listener runs on the calling thread, after the flush but before the streams
				// are closed.
				if(mOnDownloadCompletedListener!=null)
					mOnDownloadCompletedListener.OnDownloadCompleted(job);
				return true;
			} finally {
				is.close();
				// Closing the OutputStreamWriter also closes the caller's FileOutputStream, so the
				// caller cannot write to it afterwards.
				writer.close();
			}
		} catch (IOException e) {
			LoggerFactory.logStackTrace(e);
			throw new BitDownloadException("IOException", e);
		}
	}

	public interface OnDownloadCompletedListener {
		public void OnDownloadCompleted(String job);
	}

}
