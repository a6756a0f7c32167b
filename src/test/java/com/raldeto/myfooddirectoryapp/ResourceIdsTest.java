package com.raldeto.myfooddirectoryapp;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** The committed R keeps fixed ids: each of its constants must name its own resource in the table the build makes. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void everyConstantOfTheCommittedRThatTheBuildHoldsHasItsId() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				int held = f.getType() == int.class ? res.getIdentifier(f.getName(), type.getSimpleName(), R.class.getPackage().getName()) : 0;
				if (held != 0) {
					assertEquals(type.getSimpleName() + "/" + f.getName(), held, f.getInt(null));
					checked++;
				}
			}
		}
		assertTrue(checked > 300);
	}
}
