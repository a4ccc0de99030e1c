/*
 * Pulls a few fields out of an XML response string into a flat map of strings. A pull parser reads
 * the string's bytes as UTF-8. The text of any code, msg, id or Account element is stored under
 * that name. An error_response or user_get_response element adds a marker entry and sets tag to -1
 * or 1. The tag, or 0 if neither appeared, is put under "tag" before returning.
 */
package com.evveza.myway.xml;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResponseParser {

	public static Map parseResponse(String paramString) {
		XmlPullParser localXmlPullParser = null;
		Map localMap = null;
		int tag = 0;
		
		localMap = new HashMap();
		localXmlPullParser = Xml.newPullParser();

		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(paramString.getBytes());
			localXmlPullParser.setInput(inputStream, "UTF-8");

			int eventType = localXmlPullParser.getEventType();
			while (true) {
				if (eventType == XmlPullParser.END_DOCUMENT) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
				
				Log.i("AnalysisGetData", "start--");
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					String name = localXmlPullParser.getName();
					try {
						// Names match case-insensitively. A repeated element overwrites the
						// earlier value, and if both response elements appear, the later one
						// decides tag.
						if (name.equalsIgnoreCase("error_response")) {
							localMap.put("error_response", "-1");
							tag = -1;
						}
						if (name.equalsIgnoreCase("code")) {
							// nextText leaves the parser on the element's end tag, so the next()
							// call below continues past it.
							localMap.put("code", localXmlPullParser.nextText());
						}
						if (name.equalsIgnoreCase("msg")) {
							localMap.put("msg", localXmlPullParser.nextText());
						}
						if (name.equalsIgnoreCase("user_get_response")) {
							localMap.put("user_get_response", "1");
							tag = 1;
						}
						if (name.equalsIgnoreCase("user")) {
						}
						if (name.equalsIgnoreCase("id")) {
							localMap.put("id", localXmlPullParser.nextText());
						}
						if (name.equalsIgnoreCase("Account")) {
							localMap.put("Account", localXmlPullParser.nextText());
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
				}

				// on a read error the current event is handled again
				try {
					eventType = localXmlPullParser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (XmlPullParserException e) {
			// A malformed document stops parsing, but entries gathered so far are still returned
			// along with tag.
			e.printStackTrace();
		}

		localMap.put("tag", tag+"");
		return localMap;
	}
}
