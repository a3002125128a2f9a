-- Database of the program, to load as root: mariadb < gestnotes.sql (safe to run again).
CREATE DATABASE IF NOT EXISTS gestnotes;
CREATE USER IF NOT EXISTS 'gestnotes'@'localhost' IDENTIFIED BY 'gestnotes';
GRANT ALL PRIVILEGES ON gestnotes.* TO 'gestnotes'@'localhost';
USE gestnotes;
CREATE TABLE IF NOT EXISTS tbnote (
    matricule VARCHAR(20) PRIMARY KEY,
    nom VARCHAR(50),
    prenom VARCHAR(50),
    note1 DOUBLE,
    note2 DOUBLE
);
