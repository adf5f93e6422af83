/*
 * Starts the app's launcher activity under Robolectric and prints what the main screen shows, for
 * viewing the screen from the console; it makes no assertion. The launcher intent is resolved
 * through the package manager. The screen's visible texts are then printed as an indented tree,
 * followed by every entry of the line spinner.
 */
package com.tcs.mobile.fretado;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Início do app no Robolectric (não é teste): abre a atividade do launcher e escreve o que a tela principal mostra.
 * mvn test -Dtest=Inicio
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

	@Test
	public void inicia() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first matching activity is taken; with no match, get(0) would throw.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		MainActivity tela = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

		System.out.println("== " + tela.getTitle() + " ==");
		escreve(tela.getWindow().getDecorView(), "");
		Spinner linhas = (Spinner) tela.findViewById(R.id.spLinha);
		for (int i = 0; i < linhas.getCount(); i++) {
			System.out.println("linha " + i + ": '" + linhas.getItemAtPosition(i) + "'");
		}
	}

	private static void escreve(View view, String recuo) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(recuo + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				escreve(((ViewGroup) view).getChildAt(i), recuo + "  ");
			}
		}
	}
}
