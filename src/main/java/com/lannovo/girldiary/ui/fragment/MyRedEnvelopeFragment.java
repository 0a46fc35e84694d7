/*
 * Shows the red-envelope screen. The header holds the user's avatar and nickname from UserManager,
 * a total amount and a list of sign-in records. Once the activity is created, loadData fills the
 * total with a random amount and builds 50 records inside an Observable, which ResponseHandler
 * hands to the list adapter. The right title button opens SignInRecordFragment.
 */
package com.lannovo.girldiary.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.adapter.QuickAdapter;
import com.lannovo.girldiary.helper.ViewHolder;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.model.SignInRecord;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyRedEnvelopeFragment extends BaseFragment {

    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "MyRedEnvelopeFragment:";

    private TextView mMoneyText;
    private ListView mListView;
    private QuickAdapter<SignInRecord> mAdapter;
    /**
     * The pattern groups thousands and always shows at least one integer digit and exactly two
     * decimals; for example, 1234.5 becomes "1,234.50", with separators taken from the default
     * locale.
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat(",##0.00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_red_envelope, container, false);
    }

    @Override
    protected boolean hasTitleThemeChanged() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar gets the fixed red_envelope_color background.
        mViewTitle.setBackgroundResource(R.color.red_envelope_color);
        setTitleName(R.string.my_red_envelope);
        setTitleRightName(R.string.sign_in_record);

        SimpleDraweeView headView = (SimpleDraweeView) findViewById(R.id.sd_view);
        // The avatar URL is built by PosterUtil from the user's head image sign.
        headView.setImageURI(
                Uri.parse(PosterUtil.genImageUrl(UserManager.getUserInfo().getHeadImageSign())));

        TextView nickText = (TextView) findViewById(R.id.tv_nickname);
        nickText.setText(
                getString(R.string.$s_received_a_total, UserManager.getUserInfo().getNickName()));

        mMoneyText = (TextView) findViewById(R.id.tv_money);

        mListView = (ListView) findViewById(android.R.id.list);
        mAdapter = new QuickAdapter<SignInRecord>(getContext(), R.layout.item_my_red_envelope_record) {
            @Override
            public void convert(@NonNull ViewHolder helper, @NonNull SignInRecord item, int position) {
                // Each row shows the sign-in count, the date as yyyy-MM-dd, and the amount with a
                // "+" prefix, e.g. 0.5 shows as "+0.50".
                helper.setText(android.R.id.text1,
                        getString(R.string.$s_st_attendance_punch, item.count));
                helper.setText(android.R.id.text2, DateUtil.format(item.time, "yyyy-MM-dd"));
                helper.setText(R.id.tv_money, String.format("+%s", mDecimalFormat.format(item.money)));
            }

        };
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData runs here, after onViewCreated, so mMoneyText and mAdapter are already set.
        loadData();
    }

    private void loadData() {
        // nextDouble lies in [0, 1), so the total ranges from "0.00" up to "1,000.00" after
        // rounding; for example, 0.12345 shows as "123.45".
        mMoneyText.setText(mDecimalFormat.format(new Random().nextDouble() * 1000));
        Observable.create(new OnSubscribeImpl<List<SignInRecord>>() {
            @Override
            public List<SignInRecord> execute() throws Exception {
                List<SignInRecord> datas = new ArrayList<>();
                Random r = new Random();
                long time = System.currentTimeMillis();
                // One record per day, going back from today
                for (int i = 50; i >= 1; --i) {
                    SignInRecord record = new SignInRecord();
                    record.count = i;
                    record.time = time;
                    // Each record's amount is below 1, so rows show values from "+0.00" to
                    // "+1.00".
                    record.money = r.nextDouble();
                    datas.add(record);
                    // 86,400,000 ms is one day, so each record is dated one day earlier than the
                    // one before it.
                    time -= 86400000L;
                }
                return datas;
            }
        }).subscribe(new ResponseHandler<List<SignInRecord>>() {
            @Override
            public void onSuccess(List<SignInRecord> response) throws Exception {
                mAdapter.addAll(response, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            // A click on the view with id tv_ext opens SignInRecordFragment.
            case R.id.tv_ext:
                startFragment(SignInRecordFragment.class);
                break;
        }
    }
}
