/*
 * Holds one ad entry: the promoted package, candidate image URLs, a decoded banner, a message and
 * a kind value. It also provides a helper that downloads a URL into a file.
 */
package app.ads;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

public final class AdInfo {
	public String packageName;
	public ArrayList imageUrls;
	public Bitmap image;
	public String message;
	public int kind;

	/**
	 * Opens the URL twice, first for the declared Content-Length and then for the body, and
	 * buffers the whole body in memory. The target file is created only after the full body has
	 * been read. Returns false on an unknown or zero length, or on any exception.
	 */
	public static boolean downloadFile(File file, String url) {
		boolean downloaded = false;
		try {
			URL url2 = new URL(url);
			int size = url2.openConnection().getContentLength();
			if (size > 0) {
				DataInputStream dis = new DataInputStream(url2.openStream());
				byte[] data = new byte[size];
				dis.readFully(data);
				dis.close();

				DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
				dos.write(data);
				dos.flush();
				dos.close();
				downloaded = true;
			}
		} catch (Exception e) {}
		return downloaded;
	}

	/**
	 * Overwrites every field; the list reference is stored as given.
	 */
	public final void setAd(String packageName, ArrayList imageUrls, int kind, Bitmap image, String message) {
		this.kind = kind;
		this.packageName = packageName;
		this.imageUrls = imageUrls;
		this.image = image;
		this.message = message;
	}
}
