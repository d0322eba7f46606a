/*
 * Collects up to three identity photos for the application and passes them to the shared
 * Activity_sbkzzsl.activity. Each photo slot has a number kept in img_id. Tapping a slot's image
 * or label stores that number and opens the photo chooser, and set_bmp puts a bitmap into
 * whichever slot img_id names. On confirm, the photos required depend on the applicant's age. Each
 * stored photo is copied to the activity both as a Bitmap and as bytes before a_close.
 */
package com.brinonix.Activity.sbkzzsl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinonix.rcsfrz.R;
import com.brinonix.rcsfrz.Utils.U_Get_Photo;

public class Fragment_sbkzzsl_zjxx extends Fragment {

    /**
     * Set to the current instance on every onCreateView, so code outside the fragment can reach
     * set_bmp.
     */
    public static Fragment_sbkzzsl_zjxx fragment;
    View view;
    Button qr;
    /**
     * Read by set_bmp: 1, 2 and 3 select the three photo fields, and -1 or any other value makes
     * it do nothing.
     */
    int img_id = -1;

    public Bitmap  zjxx_hk_bmp;
    public Bitmap  zjxx_zm_bmp;
    public Bitmap  zjxx_fm_bmp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sbkzzsl_zjxx, container, false);
        fragment = this;

        qr = view.findViewById(R.id.button_qr);
        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // 18 or under needs all three photos. Over 18 needs only the front and back,
                // matching the section hidden below (constraintLayout31).
                if (Activity_sbkzzsl.activity.age <= 18){   //18岁及以下
                    if (zjxx_hk_bmp == null){
                        Toast.makeText(Activity_sbkzzsl.activity,"本人户口页不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (zjxx_zm_bmp == null){
                        Toast.makeText(Activity_sbkzzsl.activity,"监护人身份证正面不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (zjxx_fm_bmp == null){
                        Toast.makeText(Activity_sbkzzsl.activity,"监护人身份证反面不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else {
                    if (zjxx_zm_bmp == null){
                        Toast.makeText(Activity_sbkzzsl.activity,"人身份证正面不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (zjxx_fm_bmp == null){
                        Toast.makeText(Activity_sbkzzsl.activity,"人身份证反面不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Only non-null photos are copied, so over 18 an empty first slot leaves the
                // activity's earlier value for it as it was.
                if (zjxx_hk_bmp != null){
                    Activity_sbkzzsl.activity.zjxx_hk_bmp = zjxx_hk_bmp;
                    Activity_sbkzzsl.activity.zjxx_hk_bmp_bt = U_Get_Photo.Bitmap2Bytes(zjxx_hk_bmp);
                }
                if (zjxx_zm_bmp != null){
                    Activity_sbkzzsl.activity.zjxx_zm_bmp = zjxx_zm_bmp;
                    Activity_sbkzzsl.activity.zjxx_zm_bmp_bt = U_Get_Photo.Bitmap2Bytes(zjxx_zm_bmp);
                }
                if (zjxx_fm_bmp != null){
                    Activity_sbkzzsl.activity.zjxx_fm_bmp = zjxx_fm_bmp;
                    Activity_sbkzzsl.activity.zjxx_fm_bmp_bt = U_Get_Photo.Bitmap2Bytes(zjxx_fm_bmp);
                }


                Toast.makeText(Activity_sbkzzsl.activity,"证件信息保存成功",Toast.LENGTH_SHORT).show();
                Activity_sbkzzsl.activity.a_close();
            }
        });

        // Age 18 keeps the section, and confirm then needs three photos; age 19 hides it and needs
        // two.
        if(Activity_sbkzzsl.activity.age > 18){
            ((ConstraintLayout)view.findViewById(R.id.constraintLayout31)).setVisibility(View.GONE);
        }

        ((ImageView)view.findViewById(R.id.imageView14)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_id = 1;
                U_Get_Photo.Mode_Choice(Activity_sbkzzsl.activity);
            }
        });
        ((TextView)view.findViewById(R.id.textView67)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_id = 1;
                U_Get_Photo.Mode_Choice(Activity_sbkzzsl.activity);
            }
        });
        ((ImageView)view.findViewById(R.id.imageView15)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_id = 2;
                U_Get_Photo.Mode_Choice(Activity_sbkzzsl.activity);
            }
        });
        ((TextView)view.findViewById(R.id.textView68)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_id = 2;
                U_Get_Photo.Mode_Choice(Activity_sbkzzsl.activity);
            }
        });
        ((ImageView)view.findViewById(R.id.imageView16)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_id = 3;
                U_Get_Photo.Mode_Choice(Activity_sbkzzsl.activity);
            }
        });
        ((TextView)view.findViewById(R.id.textView72)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_id = 3;
                U_Get_Photo.Mode_Choice(Activity_sbkzzsl.activity);
            }
        });
        // Restores photos kept on the activity by setting img_id for each slot in turn and calling
        // set_bmp, which also fills this fragment's fields. Afterwards img_id holds the last
        // restored slot until a tap changes it.
        if(Activity_sbkzzsl.activity.zjxx_hk_bmp != null){
            img_id = 1;
            set_bmp(Activity_sbkzzsl.activity.zjxx_hk_bmp);
        }
        if(Activity_sbkzzsl.activity.zjxx_zm_bmp != null){
            img_id = 2;
            set_bmp(Activity_sbkzzsl.activity.zjxx_zm_bmp);
        }
        if(Activity_sbkzzsl.activity.zjxx_fm_bmp != null){
            img_id = 3;
            set_bmp(Activity_sbkzzsl.activity.zjxx_fm_bmp);
        }

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Stores the bitmap in the field for slot img_id and shows it in that slot's ImageView. This
     * needs view to be inflated, so it can't run before onCreateView.
     */
    public void set_bmp(Bitmap bmp) {
        switch (img_id){
            case 1:
                zjxx_hk_bmp = bmp;
                ((ImageView)view.findViewById(R.id.imageView14)).setImageBitmap(bmp);
                break;
            case 2:
                zjxx_zm_bmp = bmp;
                ((ImageView)view.findViewById(R.id.imageView15)).setImageBitmap(bmp);
                break;
            case 3:
                zjxx_fm_bmp = bmp;
                ((ImageView)view.findViewById(R.id.imageView16)).setImageBitmap(bmp);
                break;
        }

    }
}
