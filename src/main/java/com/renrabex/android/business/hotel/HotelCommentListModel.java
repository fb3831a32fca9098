/*
 * One guest review of a hotel: author, score, date and text.
 */
package com.renrabex.android.business.hotel;

import java.io.Serializable;

public class HotelCommentListModel implements Serializable {
    public String userName;
    public float score;
    public String commentDate;
    public String content;
}
