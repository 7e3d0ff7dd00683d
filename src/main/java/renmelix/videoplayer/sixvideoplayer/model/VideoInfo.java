/*
 * Holds one video's details. It is Serializable so openVideo can put an ArrayList of entries into
 * the EXTRA_VIDEOS intent extra; openVideo fills only title, path and duration.
 */
package renmelix.videoplayer.sixvideoplayer.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class VideoInfo implements Serializable {
	private int position = 0;
	public String title = "";
	public String path = "";
	private String bucketName = "";
	private String bucketId = "";
	private String durationText = "";
	private String source = "";
	private long dateAdded = 0;
	public int duration = 0;
	public int rowId = 0;
	private Bitmap thumbnail = null;
	private String resolution = null;
}
