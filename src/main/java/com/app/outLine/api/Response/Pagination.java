/*
 * Holds the paging block of a reply as parsed by Jackson. Unknown keys are ignored and any missing
 * count stays 0, which getRange in BaseResponse turns into an empty page.
 */
package com.app.outLine.api.Response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Pagination {

    @JsonProperty("i_total_objects")
    public int i_total_objects;

    @JsonProperty("i_current_page")
    public int i_current_page;

    @JsonProperty("i_total_pages")
    public int i_total_pages;

    @JsonProperty("i_items_on_page")
    public int i_items_on_page;

    @JsonProperty("i_per_page")
    public int i_per_page;

}
