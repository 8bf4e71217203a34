/*
 * Description row for an exercise series, shown in ExerciciosAdapter with view type HEADER_DESC.
 * It shows the description text and reveals a "view more" text only when the last laid-out line is
 * ellipsized. Tapping that text starts ActivityDescription with the series name and description as
 * the "seriename" and "description" extras, using the context given to the constructor.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.ui.ActivityDescription;

public class ExerciciosAdapterDesc implements ExerciciosAdapterInterface {

    private final String seriename;
    private final String description;
    private Context mcontext;

    public ExerciciosAdapterDesc(Context context, String seriename, String description) {
        this.seriename = seriename;
        this.description = description;
        this.mcontext = context;
    }

    @Override
    public int getViewType() {
        // Returns ordinal 3, so the adapter only hands this item recycled views of the same type,
        // and convertView is then a description row.
        return ExerciciosAdapter.RowType.HEADER_DESC.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;
	        // Inflates only when no recycled view is offered; otherwise the existing row is reused
	        // and rebound below.
	        if (convertView == null) {
	            view = inflater.inflate(R.layout.item_exercicios_seriedesc, null);
	        } else {
	            view = convertView;
	        }
	        
	        
		   final TextView text =  (TextView) view.findViewById(R.id.desc);
		   
		   text.setText(this.description);
		   // The row itself is set not clickable; only the view-more text gets a click listener.
		   view.setClickable(false);
		   
		   final TextView viewmore = (TextView) view.findViewById(R.id.viewmore);
		   // Ellipsis is known only after layout, so the check runs in a global layout listener,
		   // which removes itself once it could run.
		   text.getViewTreeObserver().addOnGlobalLayoutListener(
	       new ViewTreeObserver.OnGlobalLayoutListener() {          
	            @Override
	               public void onGlobalLayout() {
	            	   
	                   Layout layout = text.getLayout();
	                   // The layout is null until the text has been measured, so the listener
	                   // stays registered until a pass provides one.
	                   if(layout != null){
	                       text.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	                       int lines = layout.getLineCount();
	                       if(lines > 0){
	                           // Only the last line is checked: with 4 laid-out lines, index 3 is
	                           // asked how many characters were cut.
	                           int ellipsisCount = layout.getEllipsisCount(lines-1);
	                           if(ellipsisCount > 0){
	                               Log.d("TAG", "Text is ellipsized");
	                               viewmore.setVisibility(View.VISIBLE);
	                               
	                           }else{
	                               Log.d("TAG", "Text is not ellipsized");  
	                               // Hidden explicitly because a recycled row may still show the
	                               // link from an earlier, longer description.
	                               viewmore.setVisibility(View.GONE);
	                           }
	                       }
	                   }
	               }
	       });

		   
		   
		   // The listener is set on every bind, so a recycled row opens the series of the item now
		   // shown.
		   viewmore.setOnClickListener(new View.OnClickListener(){
	            @Override
	           public void onClick(View v) {
	            	
	            	Intent intent = new Intent(mcontext,ActivityDescription.class);
	            	intent.putExtra("seriename", seriename);
	            	intent.putExtra("description", description);
	            	mcontext.startActivity(intent);
	            	
	            }
	        });

        return view;
        
    }
}
