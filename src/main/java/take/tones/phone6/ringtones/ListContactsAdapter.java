/*
 * Adapts a contact list into plain text rows built in code, each showing the contact's name.
 * getView creates a new styled TextView on every call through getGenericView.
 */
package take.tones.phone6.ringtones;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import take.tones.phone6.ringtones.direct.Contact;

public class ListContactsAdapter extends ArrayAdapter<Contact>{
	private ArrayList<Contact> contacts;
    private Context context;
    
    public ListContactsAdapter(Context context, int textViewResourceId, ArrayList<Contact> objects) {         
            super(context, textViewResourceId, objects);
            this.context = context;
            contacts = objects;    
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view only gets its background reset; it is not returned, so rows are never
		// reused.
		if (convertView != null) {
			convertView.setBackgroundResource(R.drawable.list_selector);
		}                            
        TextView textView = getGenericView();
        textView.setBackgroundResource(R.drawable.list_selector);
        textView.setText(contacts.get(position).getName());
        return textView;   
    }

    /**
     * Builds one full-width row 70 px tall, since AbsListView.LayoutParams takes pixels, with text
     * centred vertically and indented 16 px.
     */
    public TextView getGenericView(){
           // Layout parameters for the list row
           AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                                               ViewGroup.LayoutParams.MATCH_PARENT, 70);

           TextView textView = new TextView(context);
           textView.setLayoutParams(lp);
           // Center the text vertically
           textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
           // Set the text starting position
           textView.setPadding(16, 0, 0, 0);
           // Size 18 is in scaled pixels; the shadow is black and offset 1 px right and down, and
           // 0xFFEEEEEE is opaque light grey.
           textView.setTextSize(18);
           textView.setShadowLayer(1, 1, 1, Color.BLACK);
           textView.setTextColor(0xFFEEEEEE);
           return textView;
    }
}
