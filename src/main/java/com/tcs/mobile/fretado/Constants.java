/*
 * Shared string keys and integer codes; as interface fields they are implicitly public static
 * final, so any class can read them without an instance.
 */
package com.tcs.mobile.fretado;

public interface Constants {
	String ID_LINHA = "idLinha";
	String ADDRESS_ASSISTENTE_FRETADO_SOLICITACAO = "addressAssistenteFretadoSolicitacao";
	/**
	 * The key text is latitudePesquisada rather than the constant's name, and the longitude key
	 * follows the same pattern.
	 */
	String LATITUDE_CONSULTADA = "latitudePesquisada";
	String LONGITUDE_CONSULTADA = "longitudePesquisada";
	String KEY_ASSISTENTE_FRETADO_SOLICITACAO = "keyAssistenteFretadoSolicitacao";
	String LOCATION_ASSISTENTE_FRETADO_SOLICITACAO = "locationAssistenteFretadoSolicitacao";
	
	String KEY_AJUDA = "keyAjuda";
	String KEY_LINHAS = "keyLinhas";
	String DIRECAO_SENTIDO_TCS = "sentidoTcs";
	
	int VALUE_AJUDA_MAIN = 10;
	int VALUE_AJUDA_ASSISTENTE = 20;
	
	int REQUEST_CODE_ASSISTENTE_FRETADO_SOLICITACAO = 10;
}
