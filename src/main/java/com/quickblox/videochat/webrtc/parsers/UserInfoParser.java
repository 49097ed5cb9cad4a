/*
 * Converts a map of user info strings to and from a USER_INFO XML element. Each entry becomes a
 * child element named by its key. Parsing walks a pull parser from its current event, storing each
 * element's text under that element's name until the wrapper's end tag or the document end.
 */
package com.quickblox.videochat.webrtc.parsers;

import com.quickblox.chat.propertyparsers.MessagePropertyParser;
import com.quickblox.videochat.webrtc.QBSignalingSpec;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserInfoParser implements MessagePropertyParser<Map<String, String>> {
    @Override
    public XmlStringBuilder parseToXML(Object value) {
        XmlStringBuilder element = new XmlStringBuilder();
        element.openElement(QBSignalingSpec.QBSignalField.USER_INFO.getValue());

        // write user info to xml
        Map<String, String> userInfo = (Map<String, String>) value;

        Set<String> keys = userInfo.keySet();
        for(String key : keys){
            element.element(key, userInfo.get(key));
        }

        element.closeElement(QBSignalingSpec.QBSignalField.USER_INFO.getValue());
        return element;
    }

    @Override
    public Map<String, String> parseFromXML(XmlPullParser parser) {
        return parseUserInfoXml(parser);
    }

    private Map<String, String> parseUserInfoXml(XmlPullParser parser){
        Map<String, String> userInfo = new HashMap<>();

        String tagName = "";
        String currentValue = null;
        try {
            while(!tagName.equals(QBSignalingSpec.QBSignalField.USER_INFO.getValue())){
                if(parser.getEventType() == XmlPullParser.END_DOCUMENT){
                    break;
                }
                if(parser.getEventType() == XmlPullParser.TEXT){
                    currentValue = parser.getText();
                }else if(parser.getEventType() == XmlPullParser.END_TAG){
                    tagName = parser.getName();
                    // Only text read since the previous end tag is stored and then cleared, so one
                    // piece of text is never stored for a second tag; a repeated name keeps its
                    // last value.
                    if(currentValue != null) {
                        userInfo.put(tagName, currentValue);
                        currentValue = null;
                    }
                }

                if(!tagName.equals(QBSignalingSpec.QBSignalField.USER_INFO.getValue())) {
                    parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse or read error the entries read so far are returned.
            e.printStackTrace();
        }

        return userInfo;
    }
}
