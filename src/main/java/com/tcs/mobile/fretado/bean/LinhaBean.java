/*
 * Bean for one line: the inherited id plus text fields, two LinhaDetalheBean references and a
 * loaded flag, all plain getters and setters with no checks.
 */
package com.tcs.mobile.fretado.bean;

public class LinhaBean extends Bean {

    /**
     * Separate from Bean's own serialVersionUID; changing it makes earlier serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String nome;
    private String alias;
    private String coordenador;
    private String telefoneCoordenador;
    /**
     * Both detail references start null; as LinhaBean is Serializable, serializing one with a
     * detail set throws NotSerializableException unless LinhaDetalheBean is Serializable too.
     */
    private LinhaDetalheBean detalheCaminhoTcs;
    private LinhaDetalheBean detalheRetornoTcs;
    /**
     * Starts false and changes only through setLoaded; nothing here derives it from the detail
     * fields.
     */
    private boolean loaded;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCoordenador() {
        return coordenador;
    }

    public void setCoordenador(String coordenador) {
        this.coordenador = coordenador;
    }

    public String getTelefoneCoordenador() {
        return telefoneCoordenador;
    }

    public void setTelefoneCoordenador(String telefoneCoordenador) {
        this.telefoneCoordenador = telefoneCoordenador;
    }

    public LinhaDetalheBean getDetalheCaminhoTcs() {
        return detalheCaminhoTcs;
    }

    public void setDetalheCaminhoTcs(LinhaDetalheBean detalheCaminhoTcs) {
        this.detalheCaminhoTcs = detalheCaminhoTcs;
    }

    public LinhaDetalheBean getDetalheRetornoTcs() {
        return detalheRetornoTcs;
    }

    public void setDetalheRetornoTcs(LinhaDetalheBean detalheRetornoTcs) {
        this.detalheRetornoTcs = detalheRetornoTcs;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

}
