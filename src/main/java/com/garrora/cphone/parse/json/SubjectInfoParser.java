/*
 * Builds a SubjectInfo from a JSON object: name and content_type_id are copied when present, and
 * the content type then picks which element parser reads the "items" array and which list setter
 * gets the result. Live TV items go through ProgramCentralStationInfoParse, program items through
 * SpecialProgramInfoParse and video items through ProgramInfoParse.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.parse.GroupParser;
import com.garrora.cphone.type.SubjectInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectInfoParser extends AbstractParser<SubjectInfo> {


	@Override
	public SubjectInfo parse(JSONObject json) throws JSONException {
		SubjectInfo subjectInfo=new SubjectInfo();
		
		if(json.has("name")){
			subjectInfo.setName(json.getString("name"));
		}
		// Stays null when the key is missing, so none of the equals checks below match and no
		// items are read.
		String contentTypeId = null;
		if(json.has("content_type_id")){
			contentTypeId=json.getString("content_type_id");
			subjectInfo.setContent_type_id(contentTypeId);
		}
		if(SubjectInfo.TYPE_LIVE_TV.equals(contentTypeId)){
			if(json.has("items")){
				subjectInfo.setProgramCentralStationInfosList(
						new GroupParser(
								new ProgramCentralStationInfoParse()).parse(
										json.getJSONArray("items")));
			}
		}else if(SubjectInfo.TYPE_PROGRAM.equals(contentTypeId)){
			if(json.has("items")){
				subjectInfo.setSpecialProgramInfosList(
						new GroupParser(
								new SpecialProgramInfoParse()).parse(
										json.getJSONArray("items")));
			}
		}else if(SubjectInfo.TYPE_VIDEO.equals(contentTypeId)){
			if(json.has("items")){
				subjectInfo.setProgramInfosList(
						new GroupParser(
								new ProgramInfoParse()).parse(
										json.getJSONArray("items")));
			}
		}
		return subjectInfo;
	}

}
