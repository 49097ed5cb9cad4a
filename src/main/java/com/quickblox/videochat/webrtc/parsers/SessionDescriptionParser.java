/*
 * Converts a map of string pairs to and from a SESSION_DESCRIPTION XML element. parseToXML writes
 * each entry as a child element named by its key, with the value as text. parseFromXML reads such
 * children back into a HashMap by walking a pull parser until the wrapper's end tag.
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

public class SessionDescriptionParser implements MessagePropertyParser<Map<String, String>> {

    @Override
    public XmlStringBuilder parseToXML(Object value) {
        XmlStringBuilder element = new XmlStringBuilder();
        element.openElement(QBSignalingSpec.QBSignalField.SESSION_DESCRIPTION.getValue());

        // write session description to xml
        Map<String, String> sessionDescription = (Map<String, String>) value;
        // Children follow the map's key-set iteration order, so their order in the XML depends on
        // the map type passed in.
        Set<String> keys = sessionDescription.keySet();
        for(String key : keys){
            element.element(key, sessionDescription.get(key));
        }

        element.closeElement(QBSignalingSpec.QBSignalField.SESSION_DESCRIPTION.getValue());
        return element;
    }

    @Override
    public Map<String, String> parseFromXML(XmlPullParser parser) {
        return parseSessionDescriptionXml(parser);
    }

    private Map<String, String> parseSessionDescriptionXml(XmlPullParser parser){
        Map<String, String> sessionDescription = new HashMap<>();

        String tagName = "";
        String currentValue = null;
        try {
            while(!tagName.equals(QBSignalingSpec.QBSignalField.SESSION_DESCRIPTION.getValue())){
                if(parser.getEventType() == XmlPullParser.END_DOCUMENT){
                    break;
                }
                if(parser.getEventType() == XmlPullParser.TEXT){
                    currentValue = parser.getText();
                }else if(parser.getEventType() == XmlPullParser.END_TAG){
                    // The end tag's name is taken before storing, so the text just read goes under
                    // the name of the element it closed. A repeated name keeps the last value, and
                    // text directly before the wrapper's end tag is stored under the wrapper's
                    // name.
                    tagName = parser.getName();
                    if(currentValue != null) {
                        sessionDescription.put(tagName, currentValue);
                        currentValue = null;
                    }
                }

                if(!tagName.equals(QBSignalingSpec.QBSignalField.SESSION_DESCRIPTION.getValue())) {
                    parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return sessionDescription;
    }
}
