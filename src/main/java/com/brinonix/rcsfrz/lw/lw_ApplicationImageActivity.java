/*
 * Requests the thumbnails for the record path held in lw_ApplicationRecordActivity.filepath from a
 * SOAP service on the configured host and shows them in a three-column grid. The reply's
 * DynamicInvokeResult is JSON parsed into BaseDto. On Code 200 its Data is Base64-decoded, split
 * into separate image byte arrays, kept in the static images list and bound to the grid. Tapping a
 * cell stores its position in the static holderposition and opens lw_ImageFullScreenActivity. A
 * failure or an empty reply shows a dialog whose button closes this screen.
 */
package com.brinonix.rcsfrz.lw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.R;
import com.brinonix.rcsfrz.Utils.BaseDto;
import com.brinonix.rcsfrz.Utils.Element;
import com.brinonix.rcsfrz.Utils.GsonUtil;
import com.brinonix.rcsfrz.Utils.ImageUtils;
import com.brinonix.rcsfrz.Utils.RBaseAdapter;
import com.brinonix.rcsfrz.Utils.RViewHolder;
import com.brinonix.rcsfrz.Utils.WebServiceUtils;
import com.brinonix.rcsfrz.Utils.XmlUtil;
import com.brinonix.rcsfrz.Utils.lw_ZProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;

public class lw_ApplicationImageActivity extends lw_BaseActivity {

    private RecyclerView recyclerView;
    String methodName = "DynamicInvoke";
    /**
     * Adapter position of the last tapped thumbnail, set just before the full-screen activity
     * starts; cells are built from images index by index, so the same position addresses the same
     * image there.
     */
    static int holderposition;
    /**
     * Image byte arrays from the latest successful reply: null until the first success and
     * replaced on each load; static, so they outlive this instance.
     */
    static ArrayList<byte[]> images;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initTitleView(Bundle savedInstanceState) {
        setContentView(R.layout.lw_imagedown);
        initView();
        initTitleBar();
        setMidTxt("缩略图查询");
    }

    @Override
    protected void onClickLeftBtn() {
        finish();
    }

    private void initView(){
        recyclerView = (RecyclerView)findViewById(R.id.application_image_view);
        // Three cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        HashMap<String, String> properties = new HashMap<>();

        Element element = new Element("Request");

        Element data = new Element("data");
        data.addProperty("code", "downimage");
        // The request is scoped to the current account name as its group.
        data.addProperty("group", Activity_Main.MG.get_ACCOUNT_name());
        element.addChild(data);

        Element no = new Element("no");

        data.addChild(no);

        Element filename = new Element("filename");
        filename.setNodeText("");
        no.addChild(filename);

        Element modular = new Element("modular");
        modular.setNodeText("");
        no.addChild(modular);

        Element filepath = new Element("filepath");
        // The path is read from the other activity's static field when the request is built, so it
        // must already be set when this screen opens.
        filepath.setNodeText(lw_ApplicationRecordActivity.filepath);
        no.addChild(filepath);

        Element filedata = new Element("filedata");
        filedata.setNodeText("");
        no.addChild(filedata);

        Element filesrcdata = new Element("filesrcdata");
        filesrcdata.setNodeText("");
        no.addChild(filesrcdata);

        Element fileuser = new Element("fileuser");
        fileuser.setNodeText("");
        no.addChild(fileuser);

        String xml = XmlUtil.elementToXml(element);
        properties.put("Xml", xml);

        String s_url = "http://"+ Activity_Main.MG.get_type_IP()+":9090/webandroid.asmx";

        // The progress indicator is shown before the call and dismissed in each of the three
        // callback branches.
        final lw_ZProgressHUD progressHUD = lw_ZProgressHUD.getInstance(this);
        progressHUD.setMessage("加载中");
        progressHUD.show();

        WebServiceUtils.callWebService(s_url, methodName, properties,
                new WebServiceUtils.WebServiceCallBack() {

                    @Override
                    public void callBack(SoapObject result) {

                        if (result != null) {

                            // The result property is named after the method plus "Result", here
                            // "DynamicInvokeResult", and its text is the JSON reply.
                            String json = result.getProperty(methodName + "Result").toString();
                            BaseDto bsedto = GsonUtil.GsonToBean(json, BaseDto.class);

                            if (bsedto.Code == 200) {

                                String jieguo = bsedto.Data.toString();

                                byte[] imageData = Base64.decode(jieguo);

                                // The decoded data holds several images packed together
                                ArrayList<byte[]> list = ImageUtils.SplitDataPackage(imageData);
                                // The static list is replaced before the grid is built, so a tap
                                // always refers to this reply's images.
                                images = list;

                                // Each image becomes one grid item, in the order the split
                                // returned them.
                                ArrayList<imagebean> data = new ArrayList<>();
                                for(int i=0;i<list.size();i++){
                                    imagebean image = new imagebean();
                                    image.setBitmapbyte(list.get(i));
                                    data.add(image);
                                }
                                progressHUD.dismissWithSuccess();
                                recyclerView.setAdapter(new RBaseAdapter<imagebean>(lw_ApplicationImageActivity.this,data,R.layout.lw_imagedown_item) {
                                    @Override
                                    public void convert(RViewHolder holder, imagebean item) {
                                        // Bitmaps are decoded again on every bind instead of being
                                        // cached, so scrolling back re-decodes the bytes.
                                        holder.setImageBitmap(R.id.imagedown_image,getBitmapFromByte(item.getBitmapbyte()));
                                        // Cell height is a quarter of the display height and the
                                        // width fills the column; on a 1920 px tall display each
                                        // cell is 480 px high.
                                        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWindowManager().getDefaultDisplay().getHeight() / 4));
                                        holder.itemView.setPadding(5, 5, 5, 5);
                                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The position is read at click time, so it reflects
                                                // the item's current place in the adapter.
                                                holderposition = holder.getAdapterPosition();
                                                Intent intent = new Intent();
                                                intent.setClass(lw_ApplicationImageActivity.this, lw_ImageFullScreenActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                });



                            } else {
                                // A non-200 code shows the server's Msg, and confirming the dialog
                                // closes the activity.
                                progressHUD.dismissWithFailure();
                                new AlertDialog.Builder(lw_ApplicationImageActivity.this)
                                        .setTitle("失败")
                                        .setMessage(bsedto.Msg)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }).show();
                            }
                        } else {
                            progressHUD.dismissWithFailure();
                            // The dialog is skipped if the activity is already finishing, so it is
                            // never attached to a window that is going away.
                            if(!lw_ApplicationImageActivity.this.isFinishing()) {
                                new AlertDialog.Builder(lw_ApplicationImageActivity.this)
                                        .setTitle("失败")
                                        .setMessage("没有返回数据")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        }

                    }
                }
        );

    }


    /**
     * Holds one image's raw bytes per grid item; as an inner class, each instance also keeps a
     * reference to the activity.
     */
    class imagebean{
        private byte[] bitmapbyte;

        public byte[] getBitmapbyte() {
            return bitmapbyte;
        }

        public void setBitmapbyte(byte[] bitmapbyte) {
            this.bitmapbyte = bitmapbyte;
        }
    }

    /**
     * Returns null for null input; decodeByteArray also returns null for bytes it cannot decode,
     * in which case the cell gets no bitmap.
     */
    public  Bitmap getBitmapFromByte(byte[] bytes){
        Bitmap bitmap =null;
        if(bytes != null){
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return bitmap;
    }

}
