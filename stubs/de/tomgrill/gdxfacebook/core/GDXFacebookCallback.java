/*
 * Stand-in for the gdx-facebook library (de.tomgrill.gdxfacebook.core), which no registry here
 * serves: only the members the game calls. See GDXFacebook for what it does.
 */
package de.tomgrill.gdxfacebook.core;

public interface GDXFacebookCallback<T> {
	void onSuccess(T result);

	void onError(GDXFacebookError error);

	void onCancel();

	void onFail(Throwable t);
}
