/*
 * Request that names a page number; the no-argument form leaves the page at 0.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class PagingRequestModel extends BaseRequestModel
{
    /**
     * Stores the page to ask for, so new PagingRequestModel(2) sends "page": 2.
     */
    public PagingRequestModel(int _page)
    {
        this.pageToRequest = _page;
    }

    public PagingRequestModel()
    {

    }

    @SerializedName("page")
    public int pageToRequest;
}
