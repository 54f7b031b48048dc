/*
 * Holds the metadata of one album as plain fields, with getters and setters that copy values in
 * and out without checks. XML2AlbumList fills the identifiers, title, people, genre, date, art
 * address, class and the audio and file attributes, all kept as the strings received. The fields
 * ending in Letter, the year fields, mediaType, serverUDN and totleSize are not set by that parser
 * and stay null or 0 until another caller sets them.
 */
package com.lanrazo.framework.action.library.bean;

public class Album {

	private String id;   										//媒体库id
	private String parentId;									//父id 
	private String title;
	private String titleLetter;
	/**
	 * Raw text of the dc:date element, left unparsed; year is a separate int and is not derived
	 * from it here.
	 */
	private String date;
	private int year;                       					//时间
	private String creator;
	private String creatorLetter;
	/**
	 * Set only from a upnp:artist element that has no role attribute.
	 */
	private String artist;
	private String artistLetter;								//艺术家
	private String genre;
	private String genreLetter;									//流派
	/**
	 * Set from upnp:artist elements whose role is Composer; the Conductor and Orchestra roles fill
	 * the two fields below.
	 */
	private String composer;
	private String composerLetter;
	private String conductor;
	private String conductorLetter;
	private String orchestra;
	private String orchestraLetter;
	private String albumUrl;									//图片地址
	/**
	 * This field and the next two come from attribute strings of the lightning element and are
	 * kept unconverted, so a number such as a bit depth arrives as text.
	 */
	private String sampleFrequency;
	private String bitsPerSample;
	private String nrAudioChannels;
	private int mediaType;
	private String serverUDN;									//服务器udn
	/**
	 * An attribute of the lightning element; the matching year field below is not derived from it
	 * in this class.
	 */
	private String importDate;
	private String importDateYear;
	private String modifyDate;
	private String modifyDateYear;
	private String fileType;
	/**
	 * Text of the upnp:class element.
	 */
	private String udnClass;
	/**
	 * Also taken from the lightning element, separately from sampleFrequency; each is stored when
	 * present and null when its attribute is absent.
	 */
	private String samplingRate;
	/**
	 * A primitive count that reads 0 until setTotleSize is called.
	 */
	private int totleSize;
	
	public String getSampleFrequency() {
		return sampleFrequency;
	}
	public void setSampleFrequency(String sampleFrequency) {
		this.sampleFrequency = sampleFrequency;
	}
	public String getBitsPerSample() {
		return bitsPerSample;
	}
	public void setBitsPerSample(String bitsPerSample) {
		this.bitsPerSample = bitsPerSample;
	}
	public String getNrAudioChannels() {
		return nrAudioChannels;
	}
	public void setNrAudioChannels(String nrAudioChannels) {
		this.nrAudioChannels = nrAudioChannels;
	}
	public String getOrchestra() {
		return orchestra;
	}
	public void setOrchestra(String orchestra) {
		this.orchestra = orchestra;
	}
	public String getOrchestraLetter() {
		return orchestraLetter;
	}
	public void setOrchestraLetter(String orchestraLetter) {
		this.orchestraLetter = orchestraLetter;
	}
	public String getConductor() {
		return conductor;
	}
	public void setConductor(String conductor) {
		this.conductor = conductor;
	}
	public String getConductorLetter() {
		return conductorLetter;
	}
	public void setConductorLetter(String conductorLetter) {
		this.conductorLetter = conductorLetter;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public int getTotleSize() {
		return totleSize;
	}
	public void setTotleSize(int totleSize) {
		this.totleSize = totleSize;
	}
	
	public String getUdnClass() {
		return udnClass;
	}
	public void setUdnClass(String udnClass) {
		this.udnClass = udnClass;
	}
	public String getAlbumUrl() {
		return albumUrl;
	}
	public void setAlbumUrl(String albumUrl) {
		this.albumUrl = albumUrl;
	}
	
	/**
	 * Independent of date: setting date does not update year, nor the reverse.
	 */
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public String getDate() {
		return date;
	}
	/**
	 * Stores whatever text arrives; the parser may call this several times as chunks accumulate,
	 * and the last call holds the full text.
	 */
	public void setDate(String date) {
		this.date = date;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getArtist() {
		return artist;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public String getArtistLetter() {
		return artistLetter;
	}
	public void setArtistLetter(String artistLetter) {
		this.artistLetter = artistLetter;
	}
	public String getComposer() {
		return composer;
	}
	public void setComposer(String composer) {
		this.composer = composer;
	}
	public String getComposerLetter() {
		return composerLetter;
	}
	public void setComposerLetter(String composerLetter) {
		this.composerLetter = composerLetter;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	
	public String getCreatorLetter() {
		return creatorLetter;
	}
	public void setCreatorLetter(String creatorLetter) {
		this.creatorLetter = creatorLetter;
	}
	public String getGenre() {
		return genre;
	}
	public void setGenre(String genre) {
		this.genre = genre;
	}
	public String getGenreLetter() {
		return genreLetter;
	}
	public void setGenreLetter(String genreLetter) {
		this.genreLetter = genreLetter;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleLetter() {
		return titleLetter;
	}
	public void setTitleLetter(String titleLetter) {
		this.titleLetter = titleLetter;
	}
	public int getMediaType() {
		return mediaType;
	}
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
	
	public String getServerUDN() {
		return serverUDN;
	}
	public void setServerUDN(String serverUDN) {
		this.serverUDN = serverUDN;
	}
	public String getImportDate() {
		return importDate;
	}
	public void setImportDate(String importDate) {
		this.importDate = importDate;
	}
	
	public String getImportDateYear() {
		return importDateYear;
	}
	public void setImportDateYear(String importDateYear) {
		this.importDateYear = importDateYear;
	}
	public String getModifyDate() {
		return modifyDate;
	}
	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}
	
	public String getModifyDateYear() {
		return modifyDateYear;
	}
	public void setModifyDateYear(String modifyDateYear) {
		this.modifyDateYear = modifyDateYear;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getSamplingRate() {
		return samplingRate;
	}
	public void setSamplingRate(String samplingRate) {
		this.samplingRate = samplingRate;
	}
}
