/*
 * Turns JSON arrays into Group collections by handing each element to the sub-parser given at
 * construction. An object input is treated as a wrapper: its "type" key names the group, and every
 * other key must hold an array. The elements of all those arrays are appended to one group, so two
 * array keys yield a single combined group. A nested array goes to the sub-parser's own array form
 * and is added as one item.
 */
package com.garrora.cphone.parse;

import com.garrora.cphone.type.CBoxType;
import com.garrora.cphone.type.Group;

import java.util.Iterator;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupParser extends AbstractParser<Group> {
    private static final boolean DEBUG = true;

    private static final Logger LOG = Logger.getLogger(GroupParser.class
            .getCanonicalName());

    /**
     * Every element is parsed by this parser; its array form handles nested arrays.
     */
    private Parser<? extends CBoxType> mSubParser;

    public GroupParser(Parser<? extends CBoxType> subparser) {
        mSubParser = subparser;
    }

    @Override
    public Group<CBoxType> parse(JSONObject object) throws JSONException {
        Group<CBoxType> group = new Group<CBoxType>();
        Iterator<String> it = object.keys();

        while (it.hasNext()) {
            String key = it.next();

            if (key.equals("type")) {
                group.setType(object.getString(key));
                continue;
            }

            // Any value other than an array under a key other than "type", such as a string or a
            // nested object, aborts the whole parse.
            Object val = object.get(key);
            if (val instanceof JSONArray) {
                parse(group, (JSONArray) val);
            }
            else {
                throw new JSONException("Could not parse data.");
            }
        }

        return group;
    }

    @Override
    public Group parse(JSONArray array) throws JSONException {
        Group<CBoxType> group = new Group<CBoxType>();
        parse(group, array);
        return group;
    }

    /**
     * Shared by both public forms. It appends elements in array order, so an empty array adds
     * nothing.
     */
    private void parse(Group group, JSONArray array) throws JSONException {
        int length = array.length();
        for (int i = 0; i < length; ++i) {
            Object element;
            CBoxType item;

            element = array.get(i);
            if (element instanceof JSONArray) {
                // The returned Group is stored as a single item and is not flattened into this
                // group.
                item = mSubParser.parse((JSONArray) element);
            }
            else {
                // An element that is neither an array nor an object, such as a number or a string,
                // fails this cast with ClassCastException rather than JSONException.
                item = mSubParser.parse((JSONObject) element);
            }
            group.add(item);
        }
    }
}
