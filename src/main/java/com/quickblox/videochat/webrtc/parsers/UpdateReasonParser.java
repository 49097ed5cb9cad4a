/*
 * Handles a reason message property. parseToXML always writes a fixed reason element with text
 * reconnect, whatever value is passed. parseFromXML collects each element's text into a map keyed
 * by element name until it reaches an end tag named REASON.
 */
package com.quickblox.videochat.webrtc.parsers;

import com.quickblox.chat.propertyparsers.MessagePropertyParser;
import com.quickblox.videochat.webrtc.QBSignalingSpec;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateReasonParser implements MessagePropertyParser<Map<String, String>> {

    @Override
    public XmlStringBuilder parseToXML(Object value) {
        XmlStringBuilder element = new XmlStringBuilder();
        // No wrapper element is written here, unlike the other parsers.
        element.element("reason", "reconnect");
        return element;
    }

    @Override
    public Map<String, String> parseFromXML(XmlPullParser parser) {
        return parseUpdateReasonXml(parser);
    }

    private Map<String, String> parseUpdateReasonXml(XmlPullParser parser){
        Map<String, String> updateReason = new HashMap<>();

        String tagName = "";
        String currentValue = null;
        try {
            while(!tagName.equals(QBSignalingSpec.QBSignalField.REASON.getValue())){
                if(parser.getEventType() == XmlPullParser.END_DOCUMENT){
                    break;
                }
                if(parser.getEventType() == XmlPullParser.TEXT){
                    currentValue = parser.getText();
                }else if(parser.getEventType() == XmlPullParser.END_TAG){
                    // The REASON end tag also stores the text before it before the loop stops, so
                    // a lone REASON element's own text ends up in the map under its name.
                    tagName = parser.getName();
                    if(currentValue != null) {
                        updateReason.put(tagName, currentValue);
                        currentValue = null;
                    }
                }

                // The parser is left on the REASON end tag, and a parse or read error returns the
                // entries gathered so far.
                if(!tagName.equals(QBSignalingSpec.QBSignalField.REASON.getValue())) {
                    parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return updateReason;
    }
}
