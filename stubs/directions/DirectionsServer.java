/*
 * Stand-in do serviço web Directions do Google (forma XML), que não pode ser usado aqui.
 * Um servidor HTTP pequeno que responde POST em /maps/api/directions/xml com o XML que o
 * RouteDirectionHelper lê. Origem e destino "lat,lng" valem como estão; qualquer outro texto é
 * procurado, sem diferenciar maiúsculas, na lista enderecos.txt ao lado desta classe. Com
 * alternatives=true responde uma rota para cada endereço encontrado, senão só a primeira; a
 * distância vem das coordenadas e o tempo a pé da distância. Destino vazio ou desconhecido:
 * resposta sem rota.
 * Uso: java directions.DirectionsServer PORTA (ou iniciar(porta) no mesmo processo).
 */
package directions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DirectionsServer {

    private static final double VELOCIDADE_A_PE = 5000d / 3600d; // metros por segundo

    private static final List<String[]> ENDERECOS = carregaEnderecos();

    private DirectionsServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Directions stand-in em http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Inicia o servidor em 127.0.0.1 na porta dada (0: uma porta livre). */
    public static HttpServer iniciar(int porta) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        server.createContext("/maps/api/directions/xml", DirectionsServer::responde);
        server.start();
        return server;
    }

    private static void responde(HttpExchange troca) throws IOException {
        byte[] corpo;
        int status = 200;
        // Only POST is answered and any other method gets 405 with an empty body, unlike the
        // Directions web service, which is called with GET.
        if (!"POST".equals(troca.getRequestMethod())) {
            status = 405;
            corpo = new byte[0];
        } else {
            Map<String, String> params = parametros(troca.getRequestURI().getRawQuery());
            corpo = direcoes(params).getBytes(StandardCharsets.UTF_8);
            troca.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        }
        troca.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(corpo);
        }
    }

    private static String direcoes(Map<String, String> params) {
        List<String[]> origens = procura(params.get("origin"));
        List<String[]> destinos = procura(params.get("destination"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n");
        xml.append(" <status>").append(origens.isEmpty() || destinos.isEmpty() ? "NOT_FOUND" : "OK").append("</status>\n");
        if (!origens.isEmpty()) {
            // With alternatives=true this gives one route per destination address that matched,
            // each from the first origin match, unlike the Directions service, where alternatives
            // are different routes between the same origin and destination.
            int rotas = "true".equals(params.get("alternatives")) ? destinos.size() : Math.min(1, destinos.size());
            for (int i = 0; i < rotas; i++) {
                rota(xml, origens.get(0), destinos.get(i));
            }
        }
        return xml.append("</DirectionsResponse>\n").toString();
    }

    /** Uma rota com uma perna de dois passos: da origem ao meio do caminho e dele ao destino. */
    private static void rota(StringBuilder xml, String[] origem, String[] destino) {
        double[] a = coordenadas(origem);
        double[] c = coordenadas(destino);
        double[] b = { (a[0] + c[0]) / 2, (a[1] + c[1]) / 2 };
        // The distance is the straight-line haversine length through the midpoint of the
        // coordinates, close to the great-circle distance, unlike the Directions service, which
        // measures along the roads of the route it finds.
        int distancia = distancia(a, b) + distancia(b, c);
        xml.append(" <route>\n  <summary>").append(escapa(destino[0])).append("</summary>\n  <leg>\n");
        passo(xml, a, b, "Siga a pé em direção a <b>" + escapa(destino[0]) + "</b>");
        passo(xml, b, c, "Continue até <b>" + escapa(destino[0]) + "</b>");
        xml.append("   <duration><value>").append(duracao(distancia)).append("</value><text>")
                .append(duracaoTexto(distancia)).append("</text></duration>\n");
        xml.append("   <distance><value>").append(distancia).append("</value><text>")
                .append(distanciaTexto(distancia)).append("</text></distance>\n");
        local(xml, "start_location", a);
        local(xml, "end_location", c);
        xml.append("   <start_address>").append(escapa(origem[0])).append("</start_address>\n");
        xml.append("   <end_address>").append(escapa(destino[0])).append("</end_address>\n");
        xml.append("  </leg>\n  <copyrights>Stand-in do Directions</copyrights>\n </route>\n");
    }

    private static void passo(StringBuilder xml, double[] de, double[] ate, String instrucoes) {
        int distancia = distancia(de, ate);
        // Every step is WALKING and the mode parameter is never read, unlike the Directions
        // service, which honours mode and defaults to driving.
        xml.append("   <step>\n    <travel_mode>WALKING</travel_mode>\n");
        local(xml, "start_location", de);
        local(xml, "end_location", ate);
        xml.append("    <polyline><points>").append(escapa(codifica(de, ate))).append("</points></polyline>\n");
        xml.append("    <duration><value>").append(duracao(distancia)).append("</value><text>")
                .append(duracaoTexto(distancia)).append("</text></duration>\n");
        xml.append("    <html_instructions>").append(escapa(instrucoes)).append("</html_instructions>\n");
        xml.append("    <distance><value>").append(distancia).append("</value><text>")
                .append(distanciaTexto(distancia)).append("</text></distance>\n   </step>\n");
    }

    private static void local(StringBuilder xml, String nome, double[] ponto) {
        xml.append("    <").append(nome).append("><lat>").append(ponto[0]).append("</lat><lng>")
                .append(ponto[1]).append("</lng></").append(nome).append(">\n");
    }

    /** "lat,lng" vale como está; outro texto é procurado na lista de endereços. */
    private static List<String[]> procura(String texto) {
        List<String[]> achados = new ArrayList<String[]>();
        String procurado = texto == null ? "" : texto.trim().toLowerCase(Locale.ROOT);
        // Only plain decimal "lat,lng" text counts as coordinates; any other text is matched as a
        // substring of the address list, not geocoded as the Directions service does.
        if (procurado.matches("-?\\d+(\\.\\d+)?,\\s*-?\\d+(\\.\\d+)?")) {
            String[] partes = procurado.split(",");
            achados.add(new String[] { procurado, partes[0].trim(), partes[1].trim() });
        } else if (!procurado.isEmpty()) {
            for (String[] endereco : ENDERECOS) {
                if (endereco[0].toLowerCase(Locale.ROOT).contains(procurado)) {
                    achados.add(endereco);
                }
            }
        }
        return achados;
    }

    private static double[] coordenadas(String[] endereco) {
        return new double[] { Double.parseDouble(endereco[1]), Double.parseDouble(endereco[2]) };
    }

    /** Distância em metros entre dois pontos (haversine). */
    private static int distancia(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static long duracao(int metros) {
        return Math.round(metros / VELOCIDADE_A_PE);
    }

    private static String duracaoTexto(int metros) {
        return Math.max(1, Math.round(duracao(metros) / 60d)) + " min";
    }

    private static String distanciaTexto(int metros) {
        return metros < 1000 ? metros + " m" : String.format(new Locale("pt", "BR"), "%.1f km", metros / 1000d);
    }

    /** Codifica os pontos no formato "encoded polyline" do Google. */
    private static String codifica(double[]... pontos) {
        StringBuilder sb = new StringBuilder();
        long latAnterior = 0;
        long lngAnterior = 0;
        for (double[] ponto : pontos) {
            long lat = Math.round(ponto[0] * 1e5);
            long lng = Math.round(ponto[1] * 1e5);
            codifica(sb, lat - latAnterior);
            codifica(sb, lng - lngAnterior);
            latAnterior = lat;
            lngAnterior = lng;
        }
        return sb.toString();
    }

    private static void codifica(StringBuilder sb, long valor) {
        long v = valor < 0 ? ~(valor << 1) : valor << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    private static String escapa(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> parametros(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String par : query.split("&")) {
                int igual = par.indexOf('=');
                if (igual > 0) {
                    params.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static List<String[]> carregaEnderecos() {
        List<String[]> enderecos = new ArrayList<String[]>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                DirectionsServer.class.getResourceAsStream("enderecos.txt"), StandardCharsets.UTF_8))) {
            for (String linha = in.readLine(); linha != null; linha = in.readLine()) {
                if (!linha.isBlank()) {
                    enderecos.add(linha.split(";"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("enderecos.txt ilegível", e);
        }
        return enderecos;
    }
}
