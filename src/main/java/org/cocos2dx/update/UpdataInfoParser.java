/*
 * Parses an update-description XML stream into one UpdataInfo per platform element, filled from
 * its id and type attributes and its version, url and description children. It then returns the
 * last entry whose platform is android, or a blank UpdataInfo if none matches.
 */
package org.cocos2dx.update;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class UpdataInfoParser {
	public static UpdataInfo getUpdataInfo(InputStream is)throws Exception{
		XmlPullParser parser =Xml.newPullParser();
		parser.setInput(is, "utf-8");
		int type =parser.getEventType();
		UpdataInfo info = new UpdataInfo();
		UpdataInfo current = null;
		List<UpdataInfo> mlist = null; 
		
		while(type != XmlPullParser.END_DOCUMENT){
			switch(type){
			case XmlPullParser.START_DOCUMENT:
				// The first event is START_DOCUMENT, so the list exists before any platform tag
				// arrives.
				mlist =new ArrayList<UpdataInfo>();
				break;
			case XmlPullParser.START_TAG:
				if("platform".equals(parser.getName())) {
					current = new UpdataInfo();
					current.setPlatform( parser.getAttributeValue(null,"id"));
					// A missing or non-numeric type attribute makes Integer.parseInt throw, which
					// ends the parse.
					current.setType( Integer.parseInt( parser.getAttributeValue(null,"type")));
				}else if ("version".equals(parser.getName())){
					// nextText reads the element's text; these children must sit inside a platform
					// element, because current is null everywhere else.
					current.setVersion( parser.nextText());
				}else if("url".equals(parser.getName())){
					current.setUrl( parser.nextText());
				}else if("description".equals(parser.getName())){
					current.setDescription( parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if("platform".equals(parser.getName())) {
					mlist.add(current);
					current = null;
				}
				break;
			}
			
			type=parser.next();
		}
		
		// There is no break, so with two android entries the later one wins.
		for(int i =0;i<mlist.size();++i){
			UpdataInfo tmp =mlist.get(i);
			if(tmp.getPlatform().equals("android")) {
				info =tmp;
			}
		}
		
		return info;
	}
}
