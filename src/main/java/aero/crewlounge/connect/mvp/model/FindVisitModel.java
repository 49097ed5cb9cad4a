/*
 * Pairs an ordered list of group header strings with a map from header to that group's
 * ActivityGroup children, keeping both references exactly as passed.
 */
package aero.crewlounge.connect.mvp.model;

import java.util.HashMap;
import java.util.List;

public class FindVisitModel {
List<String> listGroupHeader;
/**
 * Keyed by header text; nothing here checks that each header in listGroupHeader has a map entry or
 * that the key sets agree.
 */
HashMap<String, List<ActivityGroup>> hashChildData;

public FindVisitModel(List<String> listGroupHeader, HashMap<String, List<ActivityGroup>> hashChildData) {
        this.listGroupHeader = listGroupHeader;
        this.hashChildData = hashChildData;
        }

public List<String> getListGroupHeader() {
        return listGroupHeader;
        }

public void setListGroupHeader(List<String> listGroupHeader) {
        this.listGroupHeader = listGroupHeader;
        }

public HashMap<String, List<ActivityGroup>> getHashChildData() {
        return hashChildData;
        }

public void setHashChildData(HashMap<String, List<ActivityGroup>> hashChildData) {
        this.hashChildData = hashChildData;
        }
}
