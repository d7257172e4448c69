/*
 * Gson model with two user score values: the score already supplemented and the score supplied
 * today.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public class ScoreSupplement {

    @SerializedName( "userToSupplementedScore")
    public double supplementedScore;

    @SerializedName( "userTodaySupplyScore")
    public double todaySupplyScore;

}
