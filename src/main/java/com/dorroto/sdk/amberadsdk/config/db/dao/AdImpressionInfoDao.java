/*
 * Access to the impression log: insert one row, update a set of rows, read all rows.
 */
package com.dorroto.sdk.amberadsdk.config.db.dao;

import com.dorroto.sdk.amberadsdk.config.db.bean.AdImpressionInfo;

import java.util.List;
import java.util.Set;

public interface AdImpressionInfoDao {
    /** Returns the new row's id. */
    long insert(AdImpressionInfo info);

    int update(Set<AdImpressionInfo> infoSet);

    List<AdImpressionInfo> getAdImpressionInfoList();
}
