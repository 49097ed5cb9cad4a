/*
 * Converts a list of integer opponent ids to and from XML for a message property. parseToXML wraps
 * one child element per id in an OPPONENTS_IDS element. parseFromXML walks a pull parser forward,
 * turning the text before each end tag into an integer, until it reaches that wrapper's end tag.
 */
package com.quickblox.videochat.webrtc.parsers;

import com.quickblox.chat.propertyparsers.MessagePropertyParser;
import com.quickblox.videochat.webrtc.QBSignalingSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OpponentsParser implements MessagePropertyParser<List<Integer>> {

    @Override
    public XmlStringBuilder parseToXML(Object value) {
        XmlStringBuilder element = new XmlStringBuilder();
        element.openElement(QBSignalingSpec.QBSignalField.OPPONENTS_IDS.getValue());

        // write opponent ids to xml
        List<Integer> opponentIds = (List<Integer>) value;
        for(Integer opponentId : opponentIds){
            element.element(QBSignalingSpec.QBSignalField.OPPONENT_ID.getValue(), String.valueOf(opponentId));
        }

        element.closeElement(QBSignalingSpec.QBSignalField.OPPONENTS_IDS.getValue());
        return element;
    }

    @Override
    public List<Integer> parseFromXML(XmlPullParser parser) throws IllegalStateException {
        return parseOpponentsFromXML(parser);
    }

    private List<Integer> parseOpponentsFromXML(XmlPullParser parser){
        List<Integer> opponents = new ArrayList<>();

        String tagName = "";
        String currentValue = null;
        try {
            // Starts from the parser's current event and stops at END_DOCUMENT or once the
            // wrapper's end tag is seen; for example, two children with text 12 and 34 give [12,
            // 34].
            while(!tagName.equals(QBSignalingSpec.QBSignalField.OPPONENTS_IDS.getValue())){
                int eventType = parser.getEventType();
                if(eventType == XmlPullParser.END_DOCUMENT){
                    break;
                }
                if(parser.getEventType() == XmlPullParser.TEXT){
                    currentValue = parser.getText();
                }else if(parser.getEventType() == XmlPullParser.END_TAG){
                    if(currentValue != null) {
                        try {
                            // Text is trimmed first; text that is not an integer is skipped after
                            // its stack trace prints, and later ids are still read.
                            opponents.add(Integer.valueOf(currentValue.trim()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        currentValue = null;
                    }
                    tagName = parser.getName();
                }

                // Not advancing here leaves the parser on the wrapper's end tag when the method
                // returns.
                if(!tagName.equals(QBSignalingSpec.QBSignalField.OPPONENTS_IDS.getValue())) {
                    parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse or read error returns the ids collected so far.
            e.printStackTrace();
        }
        return opponents;
    }
}
