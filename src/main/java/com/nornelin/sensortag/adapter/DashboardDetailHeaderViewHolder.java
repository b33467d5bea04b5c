/*
 * Holds the gauge header's value label, gauge and info view, bound from its layout by ButterKnife
 * in the constructor; the fields are package-private so DashboardDetailAdapter, in the same
 * package, reads them directly when filling the header.
 */
package com.nornelin.sensortag.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.view.GraduatedGaugeView;

public class DashboardDetailHeaderViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.value_label)
    TextView mValueLabel;
    @Bind(R.id.graduated_gauge_view)
    GraduatedGaugeView mGaugeView;
    @Bind(R.id.info)
    View mInfo;

    public DashboardDetailHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
