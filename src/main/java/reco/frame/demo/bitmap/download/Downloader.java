/*
 * Contract that fetches a URL and returns its contents as bytes.
 */
package reco.frame.demo.bitmap.download;

public interface Downloader {

	public byte[] download(String url);

}
