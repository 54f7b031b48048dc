/*
 * Copies field values from one object into another by reflection, matching fields by name.
 */
package com.lanrazo.lightningDS.common;

import java.lang.reflect.Field;

/**
 * This Java Object Copy to function
 */
public class JavaObjCopyUtils {

    /**
     * @param pSource(source object)
     * @param pDest(destination object)
     * @throws Exception
     */
    public static void copyObj(Object pSource, Object pDest) throws Exception {
        Class newObj = pSource.getClass();
        Class oldObj = pDest.getClass();
        // Only fields declared directly on the source class are copied, not inherited ones. The
        // destination's class must declare a field with each of the same names, or
        // getDeclaredField throws NoSuchFieldException.
        Field[] newFields = newObj.getDeclaredFields();
        for (Field f : newFields) {
            String fieldName = f.getName();
            Field newField = newObj.getDeclaredField(fieldName);
            newField.setAccessible(true);
            Object newObject = newField.get(pSource);
            Field oldField = oldObj.getDeclaredField(fieldName);
            oldField.setAccessible(true);
            oldField.set(pDest, newObject);
        }
    }

}
