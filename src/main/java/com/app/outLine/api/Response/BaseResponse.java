/*
 * Maps JSON replies from the backend into one envelope object, which can also be stored as an
 * ORMLite table row. Jackson fills the status, pagination and content fields and ignores keys it
 * doesn't know. It routes the "albums", "files" and "services" arrays into one shared list typed
 * by T. Callers pass a parsed reply to checkResponse, which reads the status block, shows local or
 * server messages and reports success. getRange then copies the current page out of that list
 * using the pagination block.
 */
package com.app.outLine.api.Response;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.outLine.api.StatusCodes;
import com.app.outLine.db.tables.BaseTable;
import com.app.outLine.db.tables.TMainContent;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class  BaseResponse<T> extends BaseTable<BaseResponse,Integer> {


    /**
     * Primary key column "root_id". ORMLite assigns it on insert because generatedId is set, so it
     * stays null until the row is saved.
     */
    @DatabaseField(columnName = "root_id" ,generatedId = true)
    private Integer pk_i_id;


    /**
     * Returns true only when a reply arrived, carries a status block, and that block reports
     * success; a null reply or a missing status gives false after an optional local toast. On
     * success, successMessage is toasted only when showLocalMsg is set and the text isn't empty.
     * On failure, the parsed code decides how the server message is shown, gated by
     * showServerMessage. Example: success false with code 2 shows the server message in a snackbar
     * and returns false.
     */
    @JsonIgnore(true)
    public static boolean checkResponse(BaseResponse responseData, Context ctx, boolean showServerMessage, boolean showLocalMsg, String successMessage) {
        boolean result = false;

        if (responseData == null) {
            if (showLocalMsg)
                Toast.makeText(ctx, "لايوجد رد من السيرفر", Toast.LENGTH_LONG).show();

        } else if (responseData.mResponseStatus == null) {

            if (showLocalMsg)
                Toast.makeText(ctx, "الحالة غير معروفة", Toast.LENGTH_LONG).show();



        } else {

            StatusCodes code = responseData.mResponseStatus.getCode();
            if (responseData.mResponseStatus.getStatus()) {
                if (showLocalMsg && !TextUtils.isEmpty(successMessage))
                    Toast.makeText(ctx, successMessage, Toast.LENGTH_LONG).show();
            } else {
                code.handleCode(ctx, responseData.mResponseStatus.getMessage(), showServerMessage);
            }

            result = responseData.mResponseStatus.getStatus();
            }
        return result;
    }


    @Override
    public Integer getPk_i_id() {
        return pk_i_id;
    }

    /*
    * for Pagination
    * */
    @JsonProperty("pagination")
    public Pagination mPagination;

    @JsonProperty("status")
    public StatusResponse mResponseStatus;

    @JsonProperty("about")
    public String about;

    @JsonProperty("email")
    public String email;

    @JsonProperty("mobile_number")
    public String mobile_number;
    @JsonProperty("b_show_link")
    public String b_show_link;
    @JsonProperty("b_show_service")
    public boolean b_show_service;
    @JsonProperty("link")
    public String link;

    /**
     * The key is matched exactly as written, including the escaped character between the two
     * words.
     */
    @JsonProperty("engineering\u0640office")
    public List<TMainContent> engineering_office;

    @JsonProperty("error_fields")
    public HashMap<String, String> error_fields ;

    public HashMap<String, String> getError_fields() {
        return error_fields;
    }

    public void setError_fields(HashMap<String, String> error_fields) {
        this.error_fields = error_fields;
    }

    public List<TMainContent> getEngineering_office() {
        return engineering_office;
    }

    public void setEngineering_office(List<TMainContent> engineering_office) {
        this.engineering_office = engineering_office;
    }

    @JsonProperty("executed_projects")
    public List<TMainContent> executed_projects;

    public List<TMainContent> getExecuted_projects() {
        return executed_projects;
    }

    public void setExecuted_projects(List<TMainContent> executed_projects) {
        this.executed_projects = executed_projects;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getB_show_link() {
        return b_show_link;
    }

    public void setB_show_link(String b_show_link) {
        this.b_show_link = b_show_link;
    }

    public boolean isB_show_service() {
        return b_show_service;
    }

    public void setB_show_service(boolean b_show_service) {
        this.b_show_service = b_show_service;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }


    /**
     * Filled by whichever of setAlbums, setFiles or setServices Jackson calls; if a reply holds
     * more than one of those keys, the last one parsed replaces the earlier list.
     */
    @JsonIgnore
    public List<T> objects;

    @JsonProperty("albums")
    public void setAlbums(List<T> objects) {
        this.objects = objects;
    }
    @JsonProperty("files")
    public void setFiles(List<T> objects) {
        this.objects = objects;
    }
    @JsonProperty("services")
    public void setServices(List<T> objects) {
        this.objects = objects;
    }

    @JsonIgnore
    public List<T> getObjects() {
        return objects;
    }

    /**
     * Returns null when no list was parsed and an empty list when the reply had no pagination.
     * Otherwise it returns the first i_items_on_page elements in order; for example, 3 gives
     * elements 0, 1 and 2.
     */
    @JsonIgnore
    public List<T> getRange() {
        List<T> range;
        if (objects == null)
            range = null;
        else {
            range = new LinkedList<>();
            if (mPagination != null)
                for (int i = 0; i < mPagination.i_items_on_page; ++i)
                    range.add(objects.get(i));
        }

        return range;
    }
}
