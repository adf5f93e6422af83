/*
 * Works out, once and in the constructor, how many hours and minutes pass between two "HH:mm"
 * times. If the end is earlier than the start, the span is taken to cross midnight. The getters
 * return the split hours and minutes, or "HH:MM" zero-padded. isCalculoRealizado tells whether
 * parsing succeeded; if it did not, both parts stay 0.
 */
package com.tcs.mobile.fretado.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class HoraUtils {

    private String horaMinutoInicio;

    private String horaMinutoFim;
    
    private int horaDiferenca;
    
    private int minutoDiferenca;
    
    private boolean calculoRealizado;

    public HoraUtils(String horaMinutoInicio, String horaMinutoFim){
        this.horaMinutoInicio = horaMinutoInicio;
        this.horaMinutoFim = horaMinutoFim;
        // Set before calculate so that only the catch block can turn it false.
        calculoRealizado = true;
        calculate();
    }

    private void calculate(){
        SimpleDateFormat format = new SimpleDateFormat( "HH:mm" );
        try {
            Date d1 = format.parse( horaMinutoInicio );
            Date d2 = format.parse( horaMinutoFim );
            // The difference is in seconds.
            long diferenca =( ( d2.getTime() - d1.getTime() )/1000 );
            // o fim antes do inicio e uma viagem que passa da meia-noite
            if ( diferenca < 0 ){
                // Example: 23:30 to 01:15 gives -80100 s, and adding 86400 gives 6300 s, which is
                // 105 minutes.
                diferenca += 24 * 60 * 60;
            }
            
            // Repeated subtraction turns seconds into minutes and drops any remainder under 60 s;
            // 6300 s gives 105 minutes.
            while ( diferenca >= 60 ){
                minutoDiferenca++;
                diferenca -=60;
            }
            
            // Moves whole hours out of the minutes: 105 minutes becomes 1 hour and 45 minutes.
            while ( minutoDiferenca >= 60 ){
                horaDiferenca++;
                minutoDiferenca -=60;
            }
            
        } catch ( Exception e ) {
            // Any exception, such as a ParseException for text not in HH:mm form, ends the
            // calculation with both parts still 0.
            calculoRealizado = false;
            return;
        }
    }
    
    /**
     * Equal times, or a failed parse, give "00:00"; the 1-hour 45-minute example gives "01:45".
     */
    public String getDiferenca() {
        return StringUtils.leftPad(Integer.toString( horaDiferenca ), 2, '0') + ":"
                + StringUtils.leftPad(Integer.toString( minutoDiferenca ), 2, '0');
    }

    public int getHoraDiferenca() {
        return horaDiferenca;
    }

    public int getMinutoDiferenca() {
        return minutoDiferenca;
    }

    public boolean isCalculoRealizado() {
        return calculoRealizado;
    }
    
    

}
