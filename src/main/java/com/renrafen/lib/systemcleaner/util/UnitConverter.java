/*
 * Converts sizes between byte-based units given as their size in bytes (1024, 1048576,
 * 1073741824). The result is either a truncated long or a string with one decimal place. All three
 * conversions share unitFactor.
 */
package com.renrafen.lib.systemcleaner.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;

public class UnitConverter {
    /**
     * Marks int parameters that hold a unit size; it has no members and is dropped after
     * compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeType{}

    // units are given as their size in bytes; any other value counts as bytes
    public static final double unitFactor(@SizeType int from, @SizeType int to){
        // The factor is the source unit divided by the target unit: from 1048576 to 1024 gives
        // 1048576 / 1024 = 1024.
        double factor = 1.0;
        switch (from){
            case 1024:
                factor *= 1024.0;
                break;
            case 1048576:
                factor *= 1048576.0;
                break;
            case 1073741824:
                factor *= 1073741824.0;
                break;
            default:
                break;

        }
        switch (to){
            case 1024:
                factor /= 1024.0;
                break;
            case 1048576:
                factor /= 1048576.0;
                break;
            case 1073741824:
                factor /= 1073741824.0;
                break;
            default:
                break;

        }
        return factor;
    }

    /**
     * Zero or negative sizes give 0, and the product is truncated, so 1536 bytes to 1024 gives 1.
     */
    public static long convertSize(long size,@SizeType int from, @SizeType int to){
       if(size<=0){
           return 0;
       }
       double factor=unitFactor(from,to);
       return (long)(size*factor);
    }

    public static String formatSize(long size, @SizeType int from, @SizeType int to){
        if(size==0){
            return "0";
        }
        // The pattern prints one decimal and no leading zero, so 1536 bytes to 1024 formats as
        // "1.5" and 512 bytes as ".5"; only an exact zero returns "0".
        DecimalFormat format=new DecimalFormat("#.0");
        double factor=unitFactor(from,to);
        return format.format(size*factor);
    }
    public static String formatSize(Double size, @SizeType int from, @SizeType int to){
        if(size==0){
            return "0";
        }
        DecimalFormat format=new DecimalFormat("#.0");
        double factor=unitFactor(from,to);
        return format.format(size*factor);
    }
}
