/*
 * Only builds Intents; the caller must start them, so nothing here touches the system itself.
 */
package com.evdazo.f3.android.util.base;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

/** 拨号, 短信, 存通讯录的 Intent */
public class IntentUtils {

	/** 打开拨号盘 */
	public static Intent startDial(String num) {
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
	}

	/** 直接呼叫 */
	public static Intent getCall(String num) {
		// ACTION_CALL places the call at once, unlike ACTION_DIAL, and needs the CALL_PHONE
		// permission at start time.
		return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
	}

	public static Intent getSMS(String num, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + num));
		// The message text travels in the sms_body extra, which the messaging app reads to prefill
		// the body.
		intent.putExtra("sms_body", body);
		return intent;
	}

	public static Intent getSaveContactIntent(String name, String num) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		// The name and phone extras prefill the new-contact form that ACTION_INSERT opens.
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, num);
		return intent;
	}
}
