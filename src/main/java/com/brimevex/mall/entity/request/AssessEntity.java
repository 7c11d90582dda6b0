/*
 * Holds the values of one goods review: per-aspect ratings, a review type, text, image and video
 * lists, and anonymity and default flags. The rating scales differ. Per the field notes,
 * description_rating runs 0 to 5, while the service, shipping and package ratings run 0 to 4. Some
 * fields go through getter and setter pairs. package_rating, is_anonymous and review_videos have
 * no accessors and are reached only as public fields.
 */
package com.brimevex.mall.entity.request;

import java.util.ArrayList;
import java.util.List;

public class AssessEntity
{
    //0对商品不满意；1非常不满意；2不满意；3一般；4满意；5非常满意
    public int description_rating;
    private String review_text;

    //0好评，1中评，2差评
    private int review_type;

    //0很不满意，1不满意，2一般，3满意，4很满意
    public int service_rating;

    //0很不满意，1不满意，2一般，3满意，4很满意
    public int shipping_rating;

    /**
     * Starts as an empty list, so callers can add paths without a null check. setReview_imgs
     * replaces the reference, and passing null there would remove that guarantee.
     */
    public List<String> review_imgs = new ArrayList<>();

    /**
     * Private with accessors isIs_default and setIs_default, unlike the public is_anonymous flag
     * below.
     */
    private boolean is_default;

    //0很不满意，1不满意，2一般，3满意，4很满意
    public int package_rating;

    public boolean is_anonymous;

    /**
     * Also starts empty. It has no setter, so callers add to this list or assign the public field
     * directly.
     */
    public List<String> review_videos = new ArrayList<>();

    public int getDescription_rating()
    {
        return description_rating;
    }

    public void setDescription_rating(int description_rating)
    {
        this.description_rating = description_rating;
    }

    public String getReview_text()
    {
        return review_text;
    }

    public void setReview_text(String review_text)
    {
        this.review_text = review_text;
    }

    public int getReview_type()
    {
        return review_type;
    }

    public void setReview_type(int review_type)
    {
        this.review_type = review_type;
    }

    public int getService_rating()
    {
        return service_rating;
    }

    public void setService_rating(int service_rating)
    {
        this.service_rating = service_rating;
    }

    public int getShipping_rating()
    {
        return shipping_rating;
    }

    public void setShipping_rating(int shipping_rating)
    {
        this.shipping_rating = shipping_rating;
    }

    public List<String> getReview_imgs()
    {
        return review_imgs;
    }

    public void setReview_imgs(List<String> review_imgs)
    {
        this.review_imgs = review_imgs;
    }

    public boolean isIs_default()
    {
        return is_default;
    }

    public void setIs_default(boolean is_default)
    {
        this.is_default = is_default;
    }

}
