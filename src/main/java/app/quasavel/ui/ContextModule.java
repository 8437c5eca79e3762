/*
 * Dagger module that keeps the Context it is built with and declares no provider methods.
 */
package app.quasavel.ui;

import android.content.Context;

@dagger.Module
public class ContextModule
{
	private Context mContext;

	public ContextModule(Context _context)
	{
		mContext = _context;
	}

}
