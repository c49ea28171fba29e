package app.forum.category;

import com.zenlator.salahmashwara.API.Response.Category;
import com.zenlator.salahmashwara.API.Response.GetAllCategoriesResponse;

import common.util.api.helpers.ApiUtils;

/**
 * Appends server categories to the fragment's apiCategories. Nothing is cleared first, so each
 * successful response adds to what is already there.
 */
public class CategoryResponseCallback implements i.d_2<GetAllCategoriesResponse> {

    public final CategoryFragment fragment;

    public CategoryResponseCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void a(i.b_2<GetAllCategoriesResponse> call, i.n<GetAllCategoriesResponse> response) {
        GetAllCategoriesResponse body = response.b;
        // Items are added only when the status flag is true. The callback reads fragment.adapter,
        // so the fragment must assign it before a response is handled.
        if (body.getStatus()) {
            for (Category category : body.getCategorys()) {
                this.fragment.apiCategories.add(category);
            }
            fragment.adapter.c_4.b();

        }
    }

    @Override
    public void b(i.b_2<GetAllCategoriesResponse> call, Throwable t) {
        ApiUtils.showError(t, this.fragment.context, 0);
    }
}
