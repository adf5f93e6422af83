/*
 * Queries a Directions web service for a route between two points or addresses, parses the XML
 * reply into a DOM held in the document field, and turns that DOM into RotaBean objects with
 * per-step RotaInfoBean details. One of the public proccessDirection overloads must run before
 * getRotas, because getRotas reads whatever document the last successful request left. The public
 * overloads only build the query string; the private one does the HTTP POST, parsing and logging,
 * and rethrows any failure. Step geometry comes from each step's start and end locations plus its
 * encoded polyline, decoded by decodePoly.
 */
package br.com.aldazo.mobile.route.facade;

import android.content.Context;
import android.location.Location;

import br.com.aldazo.mobile.log.USWLog;
import br.com.aldazo.mobile.route.bean.RotaBean;
import br.com.aldazo.mobile.route.bean.RotaInfoBean;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RouteDirectionHelper {

    /**
     * Base URL and fixed query: XML output, metric units, Brazilian Portuguese text; the host can
     * be replaced through the directions.url system property, and each overload appends mode,
     * origin and destination.
     */
    private final String URL_PREFIX = System.getProperty("directions.url", "https://maps.googleapis.com") + "/maps/api/directions/xml?sensor=false&units=metric&language=pt-BR";

    private static final String UTF_8 = "UTF-8";

    private static final String ALTERNATIVES = "&alternatives=true";

    public static final String MODE_WALKING = "walking";

    public static final String MODE_DRIVING = "driving";

    private Document document;

    private Context context;

    public RouteDirectionHelper(Context context) {
        this.context = context;
    }

    /**
     * Coordinates go in as plain doubles without encoding, e.g. origin=-23.5,-46.6; the
     * alternatives flag adds alternatives=true so the reply can hold several route elements.
     */
    public void proccessDirection(LatLng fromPosition, LatLng toPosition, String mode, boolean showAlternatives)
            throws Exception {
        String url = new StringBuilder(URL_PREFIX)
                .append(showAlternatives ? ALTERNATIVES : StringUtils.EMPTY).append("&mode=")
                .append(mode).append("&origin=").append(fromPosition.latitude).append(",")
                .append(fromPosition.longitude).append("&destination=")
                .append(toPosition.latitude).append(",").append(toPosition.longitude).toString();
        this.proccessDirection(url);
    }

    /**
     * Origin as coordinates, destination as free text URL-encoded in UTF-8 so spaces and accents
     * survive in the query.
     */
    public void proccessDirection(LatLng fromPosition, String toLocation, String mode,
            boolean showAlternatives) throws Exception {
        String url = new StringBuilder(URL_PREFIX)
                .append(showAlternatives ? ALTERNATIVES : StringUtils.EMPTY).append("&mode=")
                .append(mode).append("&origin=").append(fromPosition.latitude).append(",")
                .append(fromPosition.longitude).append("&destination=")
                .append(URLEncoder.encode(toLocation, UTF_8)).toString();
        this.proccessDirection(url);
    }

    public void proccessDirection(String fromAddress, String toAddress, String mode,
            boolean showAlternatives) throws Exception {
        String url = new StringBuilder(URL_PREFIX)
                .append(showAlternatives ? ALTERNATIVES : StringUtils.EMPTY).append("&mode=")
                .append(mode).append("&origin=").append(URLEncoder.encode(fromAddress, UTF_8))
                .append("&destination=").append(URLEncoder.encode(toAddress, UTF_8)).toString();
        this.proccessDirection(url);
    }

    /**
     * Sends the query as a POST on a new client per call and replaces document with the parsed
     * reply; on any error the message is logged and the exception rethrown, and document keeps its
     * previous value.
     */
    private void proccessDirection(String url) throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpContext localContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(url);
            HttpResponse response = httpClient.execute(httpPost, localContext);
            InputStream in = response.getEntity().getContent();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Refusing DOCTYPE declarations and not expanding entity references keeps the
                // parser from resolving entities declared in the reply; parsers without this
                // feature still get the entity setting below.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser sem suporte a esta feature
            }
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(in);
        } catch (Exception e) {
            USWLog.error("Não foi possível recuperar dados de rota: " + e.getMessage(), e);
            throw e;
        } finally {
            // encerra a conexao e o socket de cada consulta
            httpClient.getConnectionManager().shutdown();
        }
    }

    private String getChildText(Node childNode) {
        NodeList childListNode = childNode.getChildNodes();
        Node node = childListNode.item(getNodeIndex(childListNode, "text"));
        return node.getTextContent();
    }

    private int getChildValue(Node childNode) {
        NodeList childListNode = childNode.getChildNodes();
        Node node = childListNode.item(getNodeIndex(childListNode, "value"));
        return Integer.parseInt(node.getTextContent());
    }

    private int getDistanceValue(Node node) {
        Node node1 = document.getElementsByTagName("distance").item(0);
        NodeList nl2 = node1.getChildNodes();
        Node node2 = nl2.item(getNodeIndex(nl2, "value"));
        USWLog.info("DistanceText: " + node2.getTextContent());
        return Integer.parseInt(node2.getTextContent());
    }

    /**
     * The target element and its lat and lng children must exist: getNodeIndex returns -1,
     * item(-1) yields null, and the next call then throws NullPointerException.
     */
    private LatLng getLatLngFrom(NodeList stepChildList, String target) {
        Node startNode = stepChildList.item(getNodeIndex(stepChildList, target));
        NodeList otherLocationNodeList = startNode.getChildNodes();
        Node latNode = otherLocationNodeList.item(getNodeIndex(otherLocationNodeList, "lat"));
        Node lngNode = otherLocationNodeList.item(getNodeIndex(otherLocationNodeList, "lng"));
        double lat = Double.parseDouble(latNode.getTextContent());
        double lng = Double.parseDouble(lngNode.getTextContent());
        return new LatLng(lat, lng);
    }

    /**
     * Drops everything from each '<' through the next '>', e.g. 'Turn <b>right</b>' becomes 'Turn
     * right'; a lone '>' is dropped too, and text after an unclosed '<' is lost.
     */
    private String removeHtmlTags(String text) {
        StringBuilder sb = new StringBuilder();
        boolean inserting = true;
        int size = text.length();
        for (int i = 0; i < size; i++) {
            char c = text.charAt(i);
            if (c == '<')
                inserting = false;
            if (c == '>') {
                inserting = true;
                continue;
            }
            if (inserting)
                sb.append(c);
        }
        return sb.toString();
    }

    private String getNavegationInstructions(NodeList stepChildList) {
        Node startNode = stepChildList.item(getNodeIndex(stepChildList, "html_instructions"));
        return removeHtmlTags(StringUtils.trimToEmpty(startNode.getTextContent()));
    }

    private String getCopyRights() {
        Node node1 = document.getElementsByTagName("copyrights").item(0);
        USWLog.info("CopyRights: " + node1.getTextContent());
        return node1.getTextContent();
    }

    /**
     * Each route contributes the RotaBean built from its leg, with the route's summary text passed
     * along; routes whose leg has no child nodes are skipped, and a reply with no route gives an
     * empty list.
     */
    public List<RotaBean> getRotas() {
        List<RotaBean> rotas = new ArrayList<RotaBean>();
        NodeList routesList = document.getElementsByTagName("route");
        int routesSize = routesList.getLength();
        if (routesSize > 0) {
            for (int i = 0; i < routesSize; i++) {
                Node route = routesList.item(i);
                NodeList routeChildList = route.getChildNodes();
                String sumario = getNodeValue(routeChildList, "summary");

                // Only the first leg element of the route is read, and it must be present.
                Node legNode = routeChildList.item(getNodeIndex(routeChildList, "leg"));
                RotaBean rota = getRota(legNode, sumario);
                if (rota != null)
                    rotas.add(rota);
            }
        }
        return rotas;
    }

    /**
     * routeNode is a leg element: its step children become RotaInfoBean entries in document order,
     * its duration and distance give the leg totals, and start_address and end_address fill the
     * addresses.
     */
    private RotaBean getRota(Node routeNode, String sumario) {
        NodeList stepsNodeList = routeNode.getChildNodes();
        int nodeListSize = stepsNodeList.getLength();
        if (nodeListSize > 0) {
            RotaBean rota = new RotaBean();
            String duracaoSumario = null;
            String distanciaSumario = null;
            for (int i = 0; i < nodeListSize; i++) {
                Node stepNode = stepsNodeList.item(i);
                if ("step".equalsIgnoreCase(stepNode.getNodeName())) {
                    RotaInfoBean rotaInfo = getRotaInfo(stepNode);
                    rota.getRotasInfo().add(rotaInfo);
                } else if ("duration".equalsIgnoreCase(stepNode.getNodeName())) {
                    duracaoSumario = getNodeValue(stepNode.getChildNodes(), "text");
                } else if ("distance".equalsIgnoreCase(stepNode.getNodeName())) {
                    distanciaSumario = getNodeValue(stepNode.getChildNodes(), "text");
                } else if ("start_address".equalsIgnoreCase(stepNode.getNodeName())) {
                    rota.setEnderecoOrigem(stepNode.getTextContent());
                } else if ("end_address".equalsIgnoreCase(stepNode.getNodeName())) {
                    rota.setEnderecoDestino(stepNode.getTextContent());
                }
            }

            // Read from the leg's own children, not from any step, so these are the leg endpoints.
            LatLng latLng = getLatLngFrom(stepsNodeList, "start_location");
            rota.setLatLngOrigem(latLng);

            latLng = getLatLngFrom(stepsNodeList, "end_location");
            rota.setLatLngDestino(latLng);

            // Builds 'summary distance- duration', e.g. 'Main St 5 km- 12 min'; a missing piece
            // becomes an empty string through trimToEmpty.
            rota.setSumario(new StringBuilder(StringUtils.trimToEmpty(sumario)).append(" ")
                    .append(StringUtils.trimToEmpty(distanciaSumario)).append("-").append(" ")
                    .append(StringUtils.trimToEmpty(duracaoSumario)).toString());
            return rota;
        }
        return null;
    }

    /**
     * Points are ordered start_location, then every decoded polyline point, then end_location.
     */
    private RotaInfoBean getRotaInfo(Node stepNode) {
        RotaInfoBean rotaInfo = new RotaInfoBean();
        NodeList stepChildList = stepNode.getChildNodes();
        Node startNode;

        LatLng latLng = getLatLngFrom(stepChildList, "start_location");
        rotaInfo.getPoints().add(latLng);

        startNode = stepChildList.item(getNodeIndex(stepChildList, "polyline"));
        NodeList otherLocationNodeList = startNode.getChildNodes();
        Node latNode = otherLocationNodeList.item(getNodeIndex(otherLocationNodeList, "points"));
        List<LatLng> arrayLatLng = decodePoly(latNode.getTextContent());
        rotaInfo.getPoints().addAll(arrayLatLng);

        latLng = getLatLngFrom(stepChildList, "end_location");
        rotaInfo.getPoints().add(latLng);

        // Distance and duration use the integer value child, not the display text; a non-numeric
        // value throws NumberFormatException.
        startNode = stepChildList.item(getNodeIndex(stepChildList, "distance"));
        int childValue = getChildValue(startNode);
        rotaInfo.setDistance(childValue);

        startNode = stepChildList.item(getNodeIndex(stepChildList, "duration"));
        childValue = getChildValue(startNode);
        rotaInfo.setDuration(childValue);

        rotaInfo.setInstructions(getNavegationInstructions(stepChildList));

        return rotaInfo;
    }

    /**
     * Linear search for the first child with that exact, case-sensitive name; whitespace text
     * nodes never match because their name is #text.
     */
    private int getNodeIndex(NodeList nl, String nodename) {
        int nodeSize = nl.getLength();
        for (int i = 0; i < nodeSize; i++) {
            if (nodename.equals(nl.item(i).getNodeName()))
                return i;
        }

        return -1;
    }

    /**
     * Unlike direct getNodeIndex lookups, returns an empty string instead of failing when the
     * child is missing.
     */
    private String getNodeValue(NodeList nl, String nodename) {
        int nodeIndex = getNodeIndex(nl, nodename);
        return (nodeIndex >= 0 ? nl.item(nodeIndex).getTextContent() : "");
    }

    /**
     * Decodes the encoded polyline format: each coordinate is a delta from the previous point,
     * zig-zag signed, split into 5-bit chunks, in units of 1e-5 degrees.
     */
    private List<LatLng> decodePoly(String encoded) {
        List<LatLng> list = new LinkedList<LatLng>();
        int index = 0;
        int len = encoded.length();
        int lat = 0;
        int lng = 0;
        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            // Each character minus 63 carries five data bits plus a continuation bit, so chunks
            // are read until one is below 32.
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit carries the sign: result 4 gives +2, result 3 gives ~1, which is -2.
            int dlat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lng += dlng;

            // Running sums are scaled back, e.g. lat 3850000 becomes 38.5 degrees.
            LatLng position = new LatLng((double) lat / 1E5, (double) lng / 1E5);
            list.add(position);
        }
        return list;
    }

    /**
     * Faz o cálculo de distância entre duas coordenadas (x,y)
     * 
     * @param location
     *            Latitude e longitude inicial
     * @param locationB
     *            Latitude e longitude final
     * @return distância em metros, -1 se ocorrer algum erro
     */
    public int distanceBetween(Location location, LatLng locationB) {
        // Location.distanceBetween writes the distance at index 0 and bearings after it; the
        // distance is never negative, so the loop returns it truncated to whole meters.
        float[] arrayResults = new float[3];
        try {
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    locationB.latitude, locationB.longitude, arrayResults);
            if (arrayResults == null)
                return -1;
            for (float f : arrayResults) {
                if (f >= 0)
                    return (int) f;
            }
        } catch (Exception e) {
            // Any exception, such as one from a null argument, is logged here and the method
            // returns -1.
            USWLog.error("Erro ao calcular distancia entre dois pontos: " + e.getMessage(), e);
            e.printStackTrace();
        }

        return -1;
    }
}
