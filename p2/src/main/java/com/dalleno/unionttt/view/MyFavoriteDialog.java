/*
 * Confirmation dialog for deleting one saved favourite from a named table. On confirm it deletes
 * the item through DBManager and shows a toast for failure or success. After a success it re-reads
 * the whole table and hands the fresh list to the caller's MyFavoriteInterface. Either button
 * dismisses the dialog.
 */
package com.dalleno.unionttt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalleno.unionttt.R;
import com.dalleno.unionttt.bean.collect.BeanMyFavorite;
import com.dalleno.unionttt.utils.DBManager;
import com.dalleno.unionttt.utils.MyToast;

import java.util.List;

public class MyFavoriteDialog extends Dialog implements View.OnClickListener {
    private View view;
    private Context context;
    private String tableFavorite;
    private BeanMyFavorite beanMyFavorite;
    private MyFavoriteInterface myFavoriteInterface;

    public MyFavoriteDialog(Context context, String tableFavorite, BeanMyFavorite beanMyFavorite, MyFavoriteInterface myFavoriteInterface) {
        super(context, R.style.CustomerDialog);
        this.context = context;
        this.tableFavorite = tableFavorite;
        this.myFavoriteInterface = myFavoriteInterface;
        this.beanMyFavorite = beanMyFavorite;

        initView();
    }

    private void initView() {
        // Reuses the update-check layout. id_view is hidden and the title, content and confirm
        // texts are replaced.
        view = LayoutInflater.from(context).inflate(
                R.layout.dialog_app_checkupdate, null);
        // requestWindowFeature has to run before setContentView, which this method calls last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View id_view = (View) view.findViewById(R.id.id_view);
        TextView id_title = (TextView) view.findViewById(R.id.id_title);
        TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
        Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
        Button button = (Button) view.findViewById(R.id.dialog_update_cancle);
        id_view.setVisibility(View.GONE);
        okBut.setBackgroundResource(R.drawable.left_right_but_onclick);
        id_title.setText(context.getResources().getString(R.string.alert_remind));
        // The item's content text is appended after the delete prompt.
        tvContent.setText(context.getResources().getString(R.string.dialog_delete_content)+beanMyFavorite.getContent());
        okBut.setText(context.getResources().getString(R.string.dialog_delete));
        okBut.setOnClickListener(this);
        button.setOnClickListener(this);
        setContentView(view);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_update_confirm:
                // A returned state of 0 is treated as a failed delete, and any other value as
                // success.
                int state=DBManager.getInstance(context).deteleItme(tableFavorite,beanMyFavorite);
                if (state==0){
                    MyToast.showText(context.getResources().getString(R.string.dialog_delete_defeated));
                }else {
                    MyToast.showText(context.getResources().getString(R.string.dialog_delete_succeed));
                    getQueryData();
                }
                // Dismiss runs on both outcomes, after the callback has already received the new
                // list.
                dismiss();
                break;
            case R.id.dialog_update_cancle:
                dismiss();
                break;
        }
    }

    public void getQueryData(){
        List<BeanMyFavorite>myFavoriteList = null;
        // The table name selects the query. A name other than these three leaves the list null,
        // and null is then passed to the callback.
        if (tableFavorite.equals("union_offer_info_flag")){
            myFavoriteList = DBManager.getInstance(context).queryOfferInfoFlag();
        } else if (tableFavorite.equals("union_global_card")){
            myFavoriteList = DBManager.getInstance(context).queryGlobalCard();
        } else if (tableFavorite.equals("union_else")){
            myFavoriteList = DBManager.getInstance(context).queryElse();
        }
        myFavoriteInterface.getMyFavoriteData(myFavoriteList);
    }

    /**
     * 删除后返回最新收藏数据
     */
    public interface MyFavoriteInterface {
        /**
         * Receives the list re-read after a successful delete.
         */
        void getMyFavoriteData(List<BeanMyFavorite>myFavoriteList);
    }
}
