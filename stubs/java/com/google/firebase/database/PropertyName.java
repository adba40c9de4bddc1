/* Stand-in for Firebase Realtime Database annotation PropertyName: names the database key of a field or method. */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PropertyName {
    // Honored only on fields here; the real client also reads it on getters and setters.
    String value();
}
