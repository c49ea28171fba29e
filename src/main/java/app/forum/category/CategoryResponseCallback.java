/*
 * Retrofit callback for the category request: on a true status it appends every returned category
 * to the fragment's apiCategories and refreshes the adapter once. A missing body, which Retrofit
 * gives for non-2xx responses, is wrapped in an HttpException and shown through the same error
 * path as network failures.
 */
package app.forum.category;

import com.zenlator.salahmashwara.API.Response.Category;
import com.zenlator.salahmashwara.API.Response.GetAllCategoriesResponse;

import app.util.ApiUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CategoryResponseCallback implements Callback<GetAllCategoriesResponse> {

    public final CategoryFragment fragment;

    public CategoryResponseCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResponse(Call<GetAllCategoriesResponse> call, Response<GetAllCategoriesResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        GetAllCategoriesResponse body = response.body();
        // A false status ends here with no message and leaves the list unchanged.
        if (body.getStatus()) {
            for (Category category : body.getCategorys()) {
                this.fragment.apiCategories.add(category);
            }
            fragment.adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onFailure(Call<GetAllCategoriesResponse> call, Throwable t) {
        ApiUtils.showError(t, this.fragment.context, 0);
    }
}
