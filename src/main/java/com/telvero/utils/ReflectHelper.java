/*
 * Reads a named field, private ones included, by searching the object's class and each superclass
 * below Object.
 */
package com.telvero.utils;

import java.lang.reflect.Field;

public class ReflectHelper {

    public static Object getFieldValue(Object o, String name){
        Class thisClass = o.getClass();
        while(thisClass != Object.class){
            try{
                Field field = thisClass.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(o);
            }catch (Exception e){
                // not declared here, try the superclass
            }

            thisClass = thisClass.getSuperclass();
        }
        // Null when no class declares the field, which cannot be told apart from a field that
        // holds null.
        return null;
    }
}
