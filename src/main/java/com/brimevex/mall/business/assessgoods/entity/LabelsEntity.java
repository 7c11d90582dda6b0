package com.brimevex.mall.business.assessgoods.entity;

import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The labels offered while writing a goods review (e.g. "质量好"); a tapped label is put into
 * the review text.
 */
public class LabelsEntity implements Serializable {
    public List<GoodsCommentListResponse.Label> review_edit_label;
}
