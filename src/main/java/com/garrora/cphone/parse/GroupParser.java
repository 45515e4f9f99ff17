package com.garrora.cphone.parse;

import com.garrora.cphone.type.CBoxType;
import com.garrora.cphone.type.Group;

import java.util.Iterator;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects sub-parser results into one Group; the sub-parser decides the element type.
 */
public class GroupParser extends AbstractParser<Group> {
    private static final boolean DEBUG = true;

    private static final Logger LOG = Logger.getLogger(GroupParser.class
            .getCanonicalName());

    private Parser<? extends CBoxType> mSubParser;

    public GroupParser(Parser<? extends CBoxType> subparser) {
        mSubParser = subparser;
    }

    @Override
    public Group<CBoxType> parse(JSONObject object) throws JSONException {
        Group<CBoxType> g = new Group<CBoxType>();
        Iterator<String> it = object.keys();

        while (it.hasNext()) {
            String key = it.next();

            // "type" labels the group rather than holding elements, so it is kept out of element
            // parsing.
            if (key.equals("type")) {
                g.setType((String) object.getString(key));
                continue;
            }

            Object val = object.get(key);
            if (val instanceof JSONArray) {
                parse(g, (JSONArray) val);
            }
            else {
                throw new JSONException("Could not parse data.");
            }
        }

        return g;
    }

    @Override
    public Group parse(JSONArray array) throws JSONException {
        Group<CBoxType> g = new Group<CBoxType>();
        parse(g, array);
        return g;
    }

    /**
     * Elements must be arrays or objects. A nested array goes to the sub-parser's array parse,
     * which an AbstractParser-based sub-parser rejects. Any other value fails the JSONObject cast.
     */
    private void parse(Group g, JSONArray a) throws JSONException {
        int length = a.length();
        for (int i = 0; i < length; ++i) {
            Object o;
            CBoxType f;

            o = a.get(i);
            if (o instanceof JSONArray) {
                f = mSubParser.parse((JSONArray) o);
            }
            else {
                f = mSubParser.parse((JSONObject) o);
            }
            g.add(f);
        }
    }
}
