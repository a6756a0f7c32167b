// Stand-in for umeng social's share service: keeps what is set on it and opens the system share sheet.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
	private final Config config = new Config();
	private String content;
	private UMediaObject media;

	/** Sets the share text. */
	public void setShareContent(String content) {
		this.content = content;
	}

	/** Sets the share media (title, link, image; a platform content also carries its own text). */
	public void setShareMedia(UMediaObject media) {
		this.media = media;
	}

	/** Opens the share board: the system share sheet with the text, link and title. */
	public void openShare(Activity activity, boolean forceLogin) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, (media.content != null ? media.content : content) + " " + media.url)
				.putExtra(Intent.EXTRA_SUBJECT, media.title);
		activity.startActivity(Intent.createChooser(send, media.title));
	}

	/** The platform configuration. */
	public Config getConfig() {
		return config;
	}

	/** Platform configuration: no platform signs in here, so no handler answers a request code. */
	public static class Config {
		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}

		public void setSsoHandler(UMSsoHandler handler) {
		}

		public void removePlatform(SHARE_MEDIA... platforms) {
		}
	}
}
